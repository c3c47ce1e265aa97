// Stand-in for Minecraft 1.20.1's model baking, the host's part: not the game.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.IEventBus;

// Bakes a full cube for every state of every registered block, each block with a sprite of its own in a 64 x 64 atlas.
public final class ModelManager {
    private static final int ATLAS_SIDE = 64;

    private ModelManager() {
    }

    public static void bake(IEventBus modBus) {
        Map<ResourceLocation, BakedModel> models = new HashMap<>();
        List<ResourceLocation> ids = List.copyOf(BuiltInRegistries.f_256975_.keySet());
        for (int index = 0; index < ids.size(); index++) {
            float u0 = (float) (index % ATLAS_SIDE) / ATLAS_SIDE;
            float v0 = (float) (index / ATLAS_SIDE % ATLAS_SIDE) / ATLAS_SIDE;
            BakedModel model = new SimpleBakedModel(new TextureAtlasSprite(u0, u0 + 1.0F / ATLAS_SIDE, v0, v0 + 1.0F / ATLAS_SIDE));
            for (BlockState state : BuiltInRegistries.f_256975_.get(ids.get(index)).m_49965_().m_61056_()) {
                models.put(BlockModelShaper.m_110895_(state), model);
            }
        }
        modBus.post(new ModelEvent.ModifyBakingResult(models));
        Minecraft.m_91087_().m_91289_().setModels(models);
        modBus.post(new ModelEvent.BakingCompleted());
    }
}
