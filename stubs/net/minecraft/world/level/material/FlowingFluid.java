// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelReader;

public abstract class FlowingFluid extends Fluid {
    private final int tickDelay;

    protected FlowingFluid(int tickDelay) {
        this.tickDelay = tickDelay;
    }

    public FluidState m_76068_(boolean falling) {
        return defaultFluidState();
    }

    public int m_6718_(LevelReader level) {
        return tickDelay;
    }
}
