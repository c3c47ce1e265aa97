// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid() {
    };
    public static final FlowingFluid f_76193_ = new FlowingFluid(5) {
    };

    static {
        FluidTags.f_13131_.bind(f_76193_);
    }

    private Fluids() {
    }
}
