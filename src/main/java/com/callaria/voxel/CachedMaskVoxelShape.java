/*
 * Wraps a voxel bit mask as a block collision shape, turning its filled boxes into block-unit
 * AABBs once at creation so later box queries and ray clips reuse the same list. All instances
 * share one boundary array for all three axes. The ray clip first tests a point just past the ray
 * start against the mask, then clips the ray against the cached boxes.
 */
package com.callaria.voxel;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.ArrayVoxelShape;
import net.minecraft.world.phys.shapes.BitSetDiscreteVoxelShape;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class CachedMaskVoxelShape extends ArrayVoxelShape {
    /**
     * Shared by every instance; the mask's voxel indices map to these boundaries on X, Y and Z
     * alike.
     */
    private static final double[] COORDS = buildCoords();
    private final List<AABB> cachedBoxes;

    /**
     * Private so that instances come only from create, which fills cachedBoxes.
     */
    private CachedMaskVoxelShape(BitSetDiscreteVoxelShape shape, List<AABB> cachedBoxes) {
        super(shape, COORDS, COORDS, COORDS);
        this.cachedBoxes = cachedBoxes;
    }

    public static VoxelShape create(BitSetDiscreteVoxelShape shape) {
        // When m_6224_ reports true, the shared shape from Shapes is returned and no box list is
        // built.
        if (shape.m_6224_()) {
            return Shapes.m_83040_();
        }

        List<AABB> boxes = new ArrayList<>();
        double scale = 1.0 / 16.0;
        // Box bounds arrive in voxel units and are scaled by 1/16, so a run from 4 to 12 becomes
        // 0.25 to 0.75.
        shape.m_82832_((minX, minY, minZ, maxX, maxY, maxZ) -> boxes.add(new AABB(
                minX * scale,
                minY * scale,
                minZ * scale,
                maxX * scale,
                maxY * scale,
                maxZ * scale
        )), true);
        // List.copyOf gives an unmodifiable list, so the list that m_83299_ hands out cannot be
        // changed by callers.
        return new CachedMaskVoxelShape(shape, List.copyOf(boxes));
    }

    @Override
    public List<AABB> m_83299_() {
        return this.cachedBoxes;
    }

    @Nullable
    @Override
    public BlockHitResult m_83220_(Vec3 start, Vec3 end, BlockPos pos) {
        if (this.m_83281_()) {
            return null;
        }

        Vec3 delta = end.m_82546_(start);
        if (delta.m_82556_() < 1.0E-7) {
            return null;
        }

        // A ray starting inside a filled voxel hits immediately.
        Vec3 sample = start.m_82549_(delta.m_82490_(0.001));
        // The sample is made relative to pos before the per-axis index lookup.
        if (f_83211_.m_82846_(
                this.m_6595_(Direction.Axis.X, sample.f_82479_ - pos.m_123341_()),
                this.m_6595_(Direction.Axis.Y, sample.f_82480_ - pos.m_123342_()),
                this.m_6595_(Direction.Axis.Z, sample.f_82481_ - pos.m_123343_())
        )) {
            // The true flag marks the hit as inside.
            return new BlockHitResult(sample, Direction.m_122366_(delta.f_82479_, delta.f_82480_, delta.f_82481_).m_122424_(), pos, true);
        }
        return AABB.m_82342_(this.cachedBoxes, start, end, pos);
    }

    @Override
    public VoxelShape m_83296_() {
        return this;
    }

    /**
     * Builds SIZE + 1 boundaries, with boundary i at i / 16.
     */
    private static double[] buildCoords() {
        double[] coords = new double[VoxelVolume.SIZE + 1];
        for (int i = 0; i <= VoxelVolume.SIZE; i++) {
            coords[i] = i / 16.0;
        }
        return coords;
    }
}
