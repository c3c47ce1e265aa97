// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    /**
     * Air and water are plain blocks here, so they collide and drop themselves; the game's have no
     * collision and no loot table.
     */
    public static final Block f_50016_ = register("air", new Block(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_49990_ = register("water", new Block(BlockBehaviour.Properties.m_284310_()) {
        @Override
        public FluidState m_5888_(BlockState state) {
            return Fluids.f_76193_.m_76068_(false);
        }
    });
    public static final Block f_50185_ = register("glass_pane",
            new IronBarsBlock(BlockBehaviour.Properties.m_284310_().instrument(NoteBlockInstrument.HAT)));

    private Blocks() {
    }

    private static Block register(String name, Block block) {
        BuiltInRegistries.f_256975_.register(new ResourceLocation("minecraft", name), block);
        return block;
    }
}
