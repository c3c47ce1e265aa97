// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.client.renderer.block;

import java.util.Map;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    private Map<ResourceLocation, BakedModel> models = Map.of();

    public BakedModel m_110910_(BlockState state) {
        return models.get(BlockModelShaper.m_110895_(state));
    }

    public void setModels(Map<ResourceLocation, BakedModel> models) {
        this.models = Map.copyOf(models);
    }
}
