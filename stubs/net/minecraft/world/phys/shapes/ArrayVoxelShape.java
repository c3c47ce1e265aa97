// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;

public class ArrayVoxelShape extends VoxelShape {
    private final double[] xs;
    private final double[] ys;
    private final double[] zs;

    public ArrayVoxelShape(DiscreteVoxelShape shape, double[] xs, double[] ys, double[] zs) {
        super(shape);
        this.xs = xs;
        this.ys = ys;
        this.zs = zs;
    }

    @Override
    protected double[] coords(Direction.Axis axis) {
        return axis == Direction.Axis.X ? xs : axis == Direction.Axis.Y ? ys : zs;
    }
}
