// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

// A grid of cells (f_83211_) between cell borders per axis; its boxes are the filled cells.
public abstract class VoxelShape {
    protected final DiscreteVoxelShape f_83211_;

    protected VoxelShape(DiscreteVoxelShape shape) {
        this.f_83211_ = shape;
    }

    protected abstract double[] coords(Direction.Axis axis);

    public boolean m_83281_() {
        return f_83211_.m_6224_();
    }

    public List<AABB> m_83299_() {
        double[] xs = coords(Direction.Axis.X);
        double[] ys = coords(Direction.Axis.Y);
        double[] zs = coords(Direction.Axis.Z);
        List<AABB> boxes = new ArrayList<>();
        f_83211_.m_82832_((minX, minY, minZ, maxX, maxY, maxZ) -> boxes.add(
                new AABB(xs[minX], ys[minY], zs[minZ], xs[maxX], ys[maxY], zs[maxZ])), true);
        return boxes;
    }

    public VoxelShape m_83296_() {
        return this;
    }

    @Nullable
    public BlockHitResult m_83220_(Vec3 from, Vec3 to, BlockPos pos) {
        return AABB.m_82342_(m_83299_(), from, to, pos);
    }

    // Index of the cell that holds the value: -1 below the first border, the cell count past the last.
    protected int m_6595_(Direction.Axis axis, double value) {
        double[] borders = coords(axis);
        int index = Arrays.binarySearch(borders, value);
        return index >= 0 ? index : -index - 2;
    }
}
