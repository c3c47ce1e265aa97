// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.world.phys;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class AABB {
    public final double f_82288_;
    public final double f_82289_;
    public final double f_82290_;
    public final double f_82291_;
    public final double f_82292_;
    public final double f_82293_;

    public AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.f_82288_ = Math.min(minX, maxX);
        this.f_82289_ = Math.min(minY, maxY);
        this.f_82290_ = Math.min(minZ, maxZ);
        this.f_82291_ = Math.max(minX, maxX);
        this.f_82292_ = Math.max(minY, maxY);
        this.f_82293_ = Math.max(minZ, maxZ);
    }

    // The nearest box that the segment enters, with the face it enters through; a start inside a box is no hit on it.
    @Nullable
    public static BlockHitResult m_82342_(Iterable<AABB> boxes, Vec3 from, Vec3 to, BlockPos pos) {
        double[] start = {from.f_82479_ - pos.m_123341_(), from.f_82480_ - pos.m_123342_(), from.f_82481_ - pos.m_123343_()};
        double[] delta = {to.f_82479_ - from.f_82479_, to.f_82480_ - from.f_82480_, to.f_82481_ - from.f_82481_};
        double bestT = Double.MAX_VALUE;
        Direction bestFace = null;
        for (AABB box : boxes) {
            double[] min = {box.f_82288_, box.f_82289_, box.f_82290_};
            double[] max = {box.f_82291_, box.f_82292_, box.f_82293_};
            double entry = 0.0;
            double exit = 1.0;
            int entryAxis = -1;
            for (int axis = 0; axis < 3 && entry <= exit; axis++) {
                // Only an exactly zero step counts as parallel here; the game treats a step within
                // 1.0E-7 of zero as parallel, so nearly parallel segments can hit differently.
                if (delta[axis] == 0.0) {
                    if (start[axis] < min[axis] || start[axis] > max[axis]) {
                        entry = Double.MAX_VALUE;
                    }
                    continue;
                }
                double near = ((delta[axis] > 0 ? min[axis] : max[axis]) - start[axis]) / delta[axis];
                double far = ((delta[axis] > 0 ? max[axis] : min[axis]) - start[axis]) / delta[axis];
                if (near > entry) {
                    entry = near;
                    entryAxis = axis;
                }
                exit = Math.min(exit, far);
            }
            if (entryAxis >= 0 && entry <= exit && entry < bestT) {
                bestT = entry;
                bestFace = face(entryAxis, delta[entryAxis] > 0);
            }
        }
        if (bestFace == null) {
            return null;
        }
        Vec3 hit = new Vec3(from.f_82479_ + delta[0] * bestT, from.f_82480_ + delta[1] * bestT, from.f_82481_ + delta[2] * bestT);
        return new BlockHitResult(hit, bestFace, pos, false);
    }

    private static Direction face(int axis, boolean positive) {
        return switch (axis) {
            case 0 -> positive ? Direction.WEST : Direction.EAST;
            case 1 -> positive ? Direction.DOWN : Direction.UP;
            default -> positive ? Direction.NORTH : Direction.SOUTH;
        };
    }

    @Override
    public String toString() {
        return "AABB[" + f_82288_ + ", " + f_82289_ + ", " + f_82290_ + "] -> [" + f_82291_ + ", " + f_82292_ + ", " + f_82293_ + "]";
    }
}
