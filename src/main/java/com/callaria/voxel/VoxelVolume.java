/*
 * Represents one block as a 16×16×16 grid of voxels packed one bit per voxel into 64 longs, and
 * converts between such masks and block shapes. A mask is built from a state's shape by
 * rasterising each of its boxes. Results are cached per shape in a bounded least-recently-used
 * map, and callers always get copies. From a mask it builds either a coarse collision shape of
 * merged quarter-block cells or a per-voxel shape for tracing. Two lookups map a ray, or a hit
 * point with its face, onto one voxel, returned as {x, y, z} or null.
 */
package com.callaria.voxel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BitSetDiscreteVoxelShape;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class VoxelVolume {
    public static final int SIZE = 16;
    public static final int TOTAL_VOXELS = SIZE * SIZE * SIZE;
    /**
     * 4096 bits over 64 bits per long gives 64 longs. Methods that index voxels expect a mask at
     * least this long.
     */
    public static final int LONG_COUNT = TOTAL_VOXELS / 64;

    private static final int COLLISION_CELL_SIZE = 4;
    /**
     * Four cells per axis, so collision works on a 4×4×4 grid where each cell covers 4×4×4 voxels.
     */
    private static final int COLLISION_GRID_SIZE = SIZE / COLLISION_CELL_SIZE;
    /**
     * Absorbs floating-point error when box edges are scaled to voxel units, so an edge meant to
     * lie on a voxel boundary does not spill into the next voxel.
     */
    private static final double SHAPE_EPSILON = 1.0e-6;
    /**
     * Nudge used to place a sample point just past a ray's entry point, or just behind a hit face.
     */
    private static final double HIT_EPSILON = 1.0e-4;
    private static final int MASK_CACHE_LIMIT = 4096;
    // Keyed by the shape itself: a state's shape may depend on its position or its neighbours.
    private static final Map<VoxelShape, long[]> MASK_CACHE = Collections.synchronizedMap(new LinkedHashMap<VoxelShape, long[]>(256, 0.75F, true) {
        // The map is built in access order, so dropping the eldest entry once the size passes 4096
        // evicts the least recently used shape.
        @Override
        protected boolean removeEldestEntry(Map.Entry<VoxelShape, long[]> eldest) {
            return size() > MASK_CACHE_LIMIT;
        }
    });

    private VoxelVolume() {
    }

    public static long[] emptyMask() {
        return new long[LONG_COUNT];
    }

    /**
     * Always returns a fresh array of LONG_COUNT longs. A null source gives an empty mask, a
     * shorter one is zero-padded, and a longer one is cut to the first 64 longs.
     */
    public static long[] copy(long[] source) {
        long[] copy = new long[LONG_COUNT];
        if (source != null) {
            System.arraycopy(source, 0, copy, 0, Math.min(source.length, LONG_COUNT));
        }
        return copy;
    }

    public static long[] createMask(BlockGetter level, BlockPos pos, BlockState state) {
        VoxelShape shape = state.m_60812_(level, pos);
        // The lookup and the store use separate locks, so the rasterising between them runs
        // unlocked. Two threads missing on the same shape may both compute it, and the later store
        // replaces an equal mask.
        synchronized (MASK_CACHE) {
            long[] cachedMask = MASK_CACHE.get(shape);
            if (cachedMask != null) {
                // Hands back a copy so the caller can edit its mask without changing the cached
                // one.
                return copy(cachedMask);
            }
        }
        long[] computedMask = createMaskUncached(shape);
        synchronized (MASK_CACHE) {
            // Stores a copy because the computed array itself is returned to the caller, who owns
            // and may mutate it.
            MASK_CACHE.put(shape, copy(computedMask));
        }
        return computedMask;
    }

    /**
     * Overlapping boxes only OR the same bits again, so box order does not matter.
     */
    private static long[] createMaskUncached(VoxelShape shape) {
        long[] mask = emptyMask();
        if (shape.m_83281_()) {
            return mask;
        }

        for (AABB aabb : shape.m_83299_()) {
            fillBox(mask, aabb);
        }

        return mask;
    }

    /**
     * A zero-length array also counts as empty.
     */
    public static boolean isEmpty(long[] mask) {
        for (long value : mask) {
            if (value != 0L) {
                return false;
            }
        }
        return true;
    }

    /**
     * Coordinates outside 0..15 read as empty rather than failing, so scans may step one past the
     * edge without bounds checks.
     */
    public static boolean isFilled(long[] mask, int x, int y, int z) {
        if (!isInside(x, y, z)) {
            return false;
        }

        int index = index(x, y, z);
        // The high bits of the index pick the long and the low six pick the bit. For example, (3,
        // 2, 5) gives index 512 + 80 + 3 = 595, so it is long 9, bit 19.
        return (mask[index >> 6] & (1L << (index & 63))) != 0L;
    }

    /**
     * Returns true only when a set bit was actually cleared. Out-of-grid or already-empty voxels
     * return false and leave the mask untouched.
     */
    public static boolean clear(long[] mask, int x, int y, int z) {
        if (!isInside(x, y, z)) {
            return false;
        }

        int index = index(x, y, z);
        long bit = 1L << (index & 63);
        int bucket = index >> 6;
        if ((mask[bucket] & bit) == 0L) {
            return false;
        }

        mask[bucket] &= ~bit;
        return true;
    }

    public static int countFilled(long[] mask) {
        int count = 0;
        for (long value : mask) {
            count += Long.bitCount(value);
        }
        return count;
    }

    /**
     * An empty mask gives the shape returned for no boxes at all. Otherwise the coarse grid is
     * used, so collision is rounded outward to whole quarter-block cells.
     */
    public static VoxelShape buildShape(long[] mask) {
        if (isEmpty(mask)) {
            return Shapes.m_83040_();
        }

        return buildCoarseCollisionShape(mask);
    }

    public static VoxelShape buildTraceShape(long[] mask) {
        if (isEmpty(mask)) {
            return Shapes.m_83040_();
        }

        // Unlike buildShape, this keeps full voxel resolution: one discrete cell is set per filled
        // voxel.
        BitSetDiscreteVoxelShape discrete = new BitSetDiscreteVoxelShape(SIZE, SIZE, SIZE);
        for (int bucket = 0; bucket < LONG_COUNT; bucket++) {
            long bits = mask[bucket];
            while (bits != 0L) {
                int bitIndex = Long.numberOfTrailingZeros(bits);
                // Rebuilds the voxel index from the long's position and bit position. The decode
                // below is the inverse of index(): x comes from the low four bits, z from the next
                // four, and y from the rest.
                int voxelIndex = (bucket << 6) | bitIndex;
                int x = voxelIndex & 15;
                int z = (voxelIndex >> 4) & 15;
                int y = voxelIndex >> 8;
                discrete.m_142703_(x, y, z);
                // Clears the lowest set bit, so the loop visits only the filled voxels of each
                // long.
                bits &= bits - 1L;
            }
        }

        return CachedMaskVoxelShape.create(discrete);
    }

    /**
     * Returns the first filled voxel met by the segment from start to end, or null if there is
     * none. Both points are first moved into coordinates where the block at pos spans 0..1 on each
     * axis.
     */
    public static int[] traceFirstFilledVoxel(long[] mask, BlockPos pos, Vec3 start, Vec3 end) {
        Vec3 localStart = start.m_82492_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        Vec3 localEnd = end.m_82492_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        Vec3 delta = localEnd.m_82546_(localStart);
        // A near-zero-length segment has no direction to walk.
        if (delta.m_82556_() < 1.0e-8) {
            return null;
        }

        SegmentClip clip = clipToUnitCube(localStart, localEnd);
        if (clip == null) {
            return null;
        }

        // Samples slightly after the entry point, but never beyond the exit, so the starting voxel
        // is the one the segment actually enters rather than a neighbour sharing the boundary.
        double entrySampleT = Math.min(clip.exitT(), clip.entryT() + HIT_EPSILON);
        Vec3 sample = localStart.m_82549_(delta.m_82490_(entrySampleT));
        int currentX = toVoxel(sample.f_82479_);
        int currentY = toVoxel(sample.f_82480_);
        int currentZ = toVoxel(sample.f_82481_);

        // toVoxel maps negative coordinates to -1, which is caught here.
        if (!isInside(currentX, currentY, currentZ)) {
            return null;
        }
        if (isFilled(mask, currentX, currentY, currentZ)) {
            return new int[]{currentX, currentY, currentZ};
        }

        // From here the walk is parameterised over the clipped segment, where 0 is its start and 1
        // its end, not over the original segment.
        double rayX = clip.localEnd().f_82479_ - clip.localStart().f_82479_;
        double rayY = clip.localEnd().f_82480_ - clip.localStart().f_82480_;
        double rayZ = clip.localEnd().f_82481_ - clip.localStart().f_82481_;

        // Components under 1e-4 count as zero. That axis then gets an infinite boundary time and
        // is never stepped.
        int stepX = sign(rayX);
        int stepY = sign(rayY);
        int stepZ = sign(rayZ);

        double tMaxX = initialBoundaryT(clip.localStart().f_82479_, rayX, currentX, stepX);
        double tMaxY = initialBoundaryT(clip.localStart().f_82480_, rayY, currentY, stepY);
        double tMaxZ = initialBoundaryT(clip.localStart().f_82481_, rayZ, currentZ, stepZ);

        double tDeltaX = stepDelta(rayX);
        double tDeltaY = stepDelta(rayY);
        double tDeltaZ = stepDelta(rayZ);

        // Grid walk: it always steps across the nearest voxel boundary, then advances that axis's
        // next crossing by one voxel's worth of t.
        while (true) {
            double nextT;
            // On ties the strict comparisons prefer z over x, and z over y. When x and y tie, y or
            // z is stepped, never x.
            if (tMaxX < tMaxY) {
                if (tMaxX < tMaxZ) {
                    currentX += stepX;
                    nextT = tMaxX;
                    tMaxX += tDeltaX;
                } else {
                    currentZ += stepZ;
                    nextT = tMaxZ;
                    tMaxZ += tDeltaZ;
                }
            } else if (tMaxY < tMaxZ) {
                currentY += stepY;
                nextT = tMaxY;
                tMaxY += tDeltaY;
            } else {
                currentZ += stepZ;
                nextT = tMaxZ;
                tMaxZ += tDeltaZ;
            }

            // Stops once the next crossing lies past the clipped end, with a small allowance, or
            // the walk leaves the grid.
            if (nextT > 1.0001D || !isInside(currentX, currentY, currentZ)) {
                return null;
            }
            if (isFilled(mask, currentX, currentY, currentZ)) {
                return new int[]{currentX, currentY, currentZ};
            }
        }
    }

    /**
     * Picks the voxel hit at hitLocation on the given face. It tries the voxel just behind the hit
     * point first, then lines running inward from it, and finally the filled voxel whose centre is
     * nearest the point. It returns null only for an empty mask.
     */
    public static int[] findImpactVoxel(long[] mask, BlockPos pos, Vec3 hitLocation, Direction face) {
        // Moves the point slightly against the face's direction, so a point lying exactly on the
        // block surface falls into the voxel behind that face.
        Vec3 sample = hitLocation.m_82492_(
                face.m_122429_() * HIT_EPSILON,
                face.m_122430_() * HIT_EPSILON,
                face.m_122431_() * HIT_EPSILON
        );

        // Capping at 0.999999 keeps floor(value * 16) at 15 or below even for points on the far
        // edge.
        double localX = Mth.m_14008_(sample.f_82479_ - pos.m_123341_(), 0.0D, 0.999999D);
        double localY = Mth.m_14008_(sample.f_82480_ - pos.m_123342_(), 0.0D, 0.999999D);
        double localZ = Mth.m_14008_(sample.f_82481_ - pos.m_123343_(), 0.0D, 0.999999D);

        int x = Mth.m_14045_((int) Math.floor(localX * SIZE), 0, SIZE - 1);
        int y = Mth.m_14045_((int) Math.floor(localY * SIZE), 0, SIZE - 1);
        int z = Mth.m_14045_((int) Math.floor(localZ * SIZE), 0, SIZE - 1);
        if (isFilled(mask, x, y, z)) {
            return new int[]{x, y, z};
        }

        int[] aligned = findAlongImpactAxis(mask, x, y, z, face);
        if (aligned != null) {
            return aligned;
        }

        // Fallback brute-force scan over all 4096 voxels, measured by squared distance from the
        // local hit point to each voxel centre.
        double bestDistance = Double.MAX_VALUE;
        int[] best = null;
        for (int scanY = 0; scanY < SIZE; scanY++) {
            for (int scanZ = 0; scanZ < SIZE; scanZ++) {
                for (int scanX = 0; scanX < SIZE; scanX++) {
                    if (!isFilled(mask, scanX, scanY, scanZ)) {
                        continue;
                    }

                    double centerX = (scanX + 0.5D) / SIZE;
                    double centerY = (scanY + 0.5D) / SIZE;
                    double centerZ = (scanZ + 0.5D) / SIZE;
                    double distance = distanceSq(centerX, centerY, centerZ, localX, localY, localZ);
                    // The strict comparison keeps the first voxel in y, z, x scan order when
                    // distances tie.
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = new int[]{scanX, scanY, scanZ};
                    }
                }
            }
        }

        return best;
    }

    /**
     * Scans inward, opposite the face's direction, first from the hit voxel and then from its
     * eight neighbours in the plane across the face's axis. The first filled voxel found wins, in
     * offset order.
     */
    private static int[] findAlongImpactAxis(long[] mask, int x, int y, int z, Direction face) {
        int inwardX = -face.m_122429_();
        int inwardY = -face.m_122430_();
        int inwardZ = -face.m_122431_();
        int[] directHit = scanLine(mask, x, y, z, inwardX, inwardY, inwardZ);
        if (directHit != null) {
            return directHit;
        }

        Direction.Axis axis = face.m_122434_();
        for (int offsetA = -1; offsetA <= 1; offsetA++) {
            for (int offsetB = -1; offsetB <= 1; offsetB++) {
                if (offsetA == 0 && offsetB == 0) {
                    continue;
                }

                int startX = x;
                int startY = y;
                int startZ = z;
                // Each start is limited to the grid. At an edge, a neighbour start can therefore
                // coincide with the centre line or with another neighbour, and that line is simply
                // rescanned.
                switch (axis) {
                    case X -> {
                        startY = Mth.m_14045_(y + offsetA, 0, SIZE - 1);
                        startZ = Mth.m_14045_(z + offsetB, 0, SIZE - 1);
                    }
                    case Y -> {
                        startX = Mth.m_14045_(x + offsetA, 0, SIZE - 1);
                        startZ = Mth.m_14045_(z + offsetB, 0, SIZE - 1);
                    }
                    case Z -> {
                        startX = Mth.m_14045_(x + offsetA, 0, SIZE - 1);
                        startY = Mth.m_14045_(y + offsetB, 0, SIZE - 1);
                    }
                }

                int[] nearbyHit = scanLine(mask, startX, startY, startZ, inwardX, inwardY, inwardZ);
                if (nearbyHit != null) {
                    return nearbyHit;
                }
            }
        }

        return null;
    }

    /**
     * Walks at most 16 voxels from the start in the given step, ending early once it leaves the
     * grid. The start itself is checked first.
     */
    private static int[] scanLine(long[] mask, int startX, int startY, int startZ, int stepX, int stepY, int stepZ) {
        int x = startX;
        int y = startY;
        int z = startZ;
        for (int step = 0; step < SIZE; step++) {
            if (isFilled(mask, x, y, z)) {
                return new int[]{x, y, z};
            }
            x += stepX;
            y += stepY;
            z += stepZ;
            if (!isInside(x, y, z)) {
                break;
            }
        }
        return null;
    }

    /**
     * Marks every voxel that the box overlaps by more than SHAPE_EPSILON. For example, 0.25..0.5
     * on one axis covers voxels 4 through 7.
     */
    private static void fillBox(long[] mask, AABB box) {
        int minX = toMinIndex(box.f_82288_);
        int minY = toMinIndex(box.f_82289_);
        int minZ = toMinIndex(box.f_82290_);
        int maxX = toMaxIndex(box.f_82291_);
        int maxY = toMaxIndex(box.f_82292_);
        int maxZ = toMaxIndex(box.f_82293_);

        // A box that is flat on some axis, such as 0.25..0.25, gives a minimum of 4 and a maximum
        // of 3 and fills nothing.
        if (maxX < minX || maxY < minY || maxZ < minZ) {
            return;
        }

        for (int y = minY; y <= maxY; y++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int x = minX; x <= maxX; x++) {
                    int index = index(x, y, z);
                    mask[index >> 6] |= 1L << (index & 63);
                }
            }
        }
    }

    /**
     * Adding the epsilon before flooring keeps a minimum edge that float error put just under a
     * boundary, such as 3.9999999, in voxel 4.
     */
    private static int toMinIndex(double value) {
        return Mth.m_14045_((int) Math.floor(value * SIZE + SHAPE_EPSILON), 0, SIZE - 1);
    }

    /**
     * Subtracting the epsilon before ceiling makes a maximum edge on a boundary exclusive: 0.5
     * gives ceil(7.999999) - 1 = 7.
     */
    private static int toMaxIndex(double value) {
        return Mth.m_14045_((int) Math.ceil(value * SIZE - SHAPE_EPSILON) - 1, 0, SIZE - 1);
    }

    /**
     * Bit layout shared with buildTraceShape: x varies fastest, then z, then y, each in four bits.
     * It is valid only for 0..15 on every axis.
     */
    private static int index(int x, int y, int z) {
        return (y << 8) | (z << 4) | x;
    }

    /**
     * Marks each 4×4×4 cell holding any filled voxel, then merges occupied cells greedily into
     * boxes. A box is grown along x first, then along z over that x run, then along y over the x-z
     * rectangle. Consumed cells are never reused, so boxes do not overlap. A full mask yields one
     * 0..1 cube. A lone voxel (5, 0, 0) yields the box 0.25..0.5 by 0..0.25 by 0..0.25.
     */
    private static VoxelShape buildCoarseCollisionShape(long[] mask) {
        boolean[] occupied = new boolean[COLLISION_GRID_SIZE * COLLISION_GRID_SIZE * COLLISION_GRID_SIZE];
        for (int cellY = 0; cellY < COLLISION_GRID_SIZE; cellY++) {
            for (int cellZ = 0; cellZ < COLLISION_GRID_SIZE; cellZ++) {
                for (int cellX = 0; cellX < COLLISION_GRID_SIZE; cellX++) {
                    if (hasFilledVoxelInCell(mask, cellX, cellY, cellZ)) {
                        occupied[coarseIndex(cellX, cellY, cellZ)] = true;
                    }
                }
            }
        }

        boolean[] consumed = new boolean[occupied.length];
        List<VoxelShape> boxes = new ArrayList<>();

        for (int y = 0; y < COLLISION_GRID_SIZE; y++) {
            for (int z = 0; z < COLLISION_GRID_SIZE; z++) {
                for (int x = 0; x < COLLISION_GRID_SIZE; x++) {
                    int index = coarseIndex(x, y, z);
                    if (consumed[index] || !occupied[index]) {
                        continue;
                    }

                    int maxX = x;
                    while (maxX + 1 < COLLISION_GRID_SIZE && canExpandCoarseX(occupied, consumed, maxX + 1, y, z)) {
                        maxX++;
                    }

                    int maxZ = z;
                    while (maxZ + 1 < COLLISION_GRID_SIZE && canExpandCoarseZ(occupied, consumed, x, maxX, y, maxZ + 1)) {
                        maxZ++;
                    }

                    int maxY = y;
                    while (maxY + 1 < COLLISION_GRID_SIZE && canExpandCoarseY(occupied, consumed, x, maxX, maxY + 1, z, maxZ)) {
                        maxY++;
                    }

                    markCoarseConsumed(consumed, x, maxX, y, maxY, z, maxZ);
                    boxes.add(box(
                            x * COLLISION_CELL_SIZE,
                            y * COLLISION_CELL_SIZE,
                            z * COLLISION_CELL_SIZE,
                            (maxX + 1) * COLLISION_CELL_SIZE,
                            (maxY + 1) * COLLISION_CELL_SIZE,
                            (maxZ + 1) * COLLISION_CELL_SIZE
                    ));
                }
            }
        }

        // Folds the boxes into one shape, starting from the same shape used for an empty mask.
        VoxelShape shape = Shapes.m_83040_();
        for (VoxelShape box : boxes) {
            shape = Shapes.m_83110_(shape, box);
        }
        return shape;
    }

    /**
     * Stops at the first filled voxel found, so a single voxel is enough to occupy the whole cell.
     */
    private static boolean hasFilledVoxelInCell(long[] mask, int cellX, int cellY, int cellZ) {
        int baseX = cellX * COLLISION_CELL_SIZE;
        int baseY = cellY * COLLISION_CELL_SIZE;
        int baseZ = cellZ * COLLISION_CELL_SIZE;
        for (int y = baseY; y < baseY + COLLISION_CELL_SIZE; y++) {
            for (int z = baseZ; z < baseZ + COLLISION_CELL_SIZE; z++) {
                for (int x = baseX; x < baseX + COLLISION_CELL_SIZE; x++) {
                    if (isFilled(mask, x, y, z)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean canExpandCoarseX(boolean[] occupied, boolean[] consumed, int x, int y, int z) {
        int index = coarseIndex(x, y, z);
        return occupied[index] && !consumed[index];
    }

    /**
     * A new z row is accepted only when every cell across the current x run is occupied and
     * unused, which keeps the box a solid rectangle.
     */
    private static boolean canExpandCoarseZ(boolean[] occupied, boolean[] consumed, int minX, int maxX, int y, int z) {
        for (int x = minX; x <= maxX; x++) {
            int index = coarseIndex(x, y, z);
            if (!occupied[index] || consumed[index]) {
                return false;
            }
        }
        return true;
    }

    /**
     * A new y layer must be fully occupied and unused across the whole x-z rectangle.
     */
    private static boolean canExpandCoarseY(boolean[] occupied, boolean[] consumed, int minX, int maxX, int y, int minZ, int maxZ) {
        for (int z = minZ; z <= maxZ; z++) {
            for (int x = minX; x <= maxX; x++) {
                int index = coarseIndex(x, y, z);
                if (!occupied[index] || consumed[index]) {
                    return false;
                }
            }
        }
        return true;
    }

    private static void markCoarseConsumed(boolean[] consumed, int minX, int maxX, int minY, int maxY, int minZ, int maxZ) {
        for (int y = minY; y <= maxY; y++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int x = minX; x <= maxX; x++) {
                    consumed[coarseIndex(x, y, z)] = true;
                }
            }
        }
    }

    /**
     * Row-major index over the 4×4×4 cell grid: x first, then z, then y.
     */
    private static int coarseIndex(int x, int y, int z) {
        return (y * COLLISION_GRID_SIZE * COLLISION_GRID_SIZE) + (z * COLLISION_GRID_SIZE) + x;
    }

    private static boolean isInside(int x, int y, int z) {
        return x >= 0 && x < SIZE && y >= 0 && y < SIZE && z >= 0 && z < SIZE;
    }

    /**
     * Converts voxel coordinates (0..16) into block units (0..1).
     */
    private static VoxelShape box(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        return Shapes.m_83048_(
                minX / 16.0D,
                minY / 16.0D,
                minZ / 16.0D,
                maxX / 16.0D,
                maxY / 16.0D,
                maxZ / 16.0D
        );
    }

    /**
     * Anything at or past 1.0 counts as the last voxel, and anything negative is -1, which callers
     * treat as outside.
     */
    private static int toVoxel(double value) {
        if (value >= 1.0D) {
            return SIZE - 1;
        }
        if (value < 0.0D) {
            return -1;
        }
        return (int) Math.floor(value * SIZE);
    }

    private static int sign(double value) {
        if (value > 1.0e-4D) {
            return 1;
        }
        if (value < -1.0e-4D) {
            return -1;
        }
        return 0;
    }

    /**
     * Returns the segment parameter at which the walk first crosses the voxel boundary ahead on
     * this axis. For example, start 0.1, delta 0.5 and voxel 1 give boundary 0.125 and t = 0.025 /
     * 0.5 = 0.05.
     */
    private static double initialBoundaryT(double start, double delta, int voxel, int step) {
        if (step == 0) {
            return Double.POSITIVE_INFINITY;
        }
        double nextBoundary = step > 0 ? (voxel + 1.0D) / SIZE : voxel / (double) SIZE;
        return (nextBoundary - start) / delta;
    }

    /**
     * Parameter span that one voxel width covers on this axis. A delta of 1.0, crossing the whole
     * block, gives 1/16.
     */
    private static double stepDelta(double delta) {
        if (Math.abs(delta) < 1.0e-4D) {
            return Double.POSITIVE_INFINITY;
        }
        return 1.0D / (Math.abs(delta) * SIZE);
    }

    /**
     * Clips the segment to the unit cube one axis at a time, narrowing the entry and exit
     * parameters on the original segment. It returns null when the segment misses the cube.
     */
    private static SegmentClip clipToUnitCube(Vec3 start, Vec3 end) {
        double dx = end.f_82479_ - start.f_82479_;
        double dy = end.f_82480_ - start.f_82480_;
        double dz = end.f_82481_ - start.f_82481_;
        double entryT = 0.0D;
        double exitT = 1.0D;

        for (Direction.Axis axis : Direction.Axis.values()) {
            double origin = axis.m_6150_(start.f_82479_, start.f_82480_, start.f_82481_);
            double delta = axis.m_6150_(dx, dy, dz);

            // A segment nearly parallel to this axis never crosses its planes, so it can only hit
            // the cube if it already lies between 0 and 1 on this axis.
            if (Math.abs(delta) < 1.0e-4D) {
                if (origin < 0.0D || origin > 1.0D) {
                    return null;
                }
                continue;
            }

            double inverseDelta = 1.0D / delta;
            double t1 = (0.0D - origin) * inverseDelta;
            double t2 = (1.0D - origin) * inverseDelta;
            // Swapping makes t1 the entry into this axis's slab, whatever the direction of travel.
            if (t1 > t2) {
                double swap = t1;
                t1 = t2;
                t2 = swap;
            }

            entryT = Math.max(entryT, t1);
            exitT = Math.min(exitT, t2);
            // The 1e-4 allowance lets segments that only graze an edge or a corner still count as
            // hits.
            if (entryT - exitT > 1.0e-4D) {
                return null;
            }
        }

        if (exitT < 0.0D || entryT > 1.0D) {
            return null;
        }

        // Clamping keeps the clipped part within the original segment, so a cube lying beyond
        // either endpoint is not reached.
        double clampedEntry = Math.max(0.0D, entryT);
        double clampedExit = Math.min(1.0D, exitT);
        if (clampedEntry - clampedExit > 1.0e-4D) {
            return null;
        }

        Vec3 clippedStart = start.m_82520_(dx * clampedEntry, dy * clampedEntry, dz * clampedEntry);
        Vec3 clippedEnd = start.m_82520_(dx * clampedExit, dy * clampedExit, dz * clampedExit);
        return new SegmentClip(clippedStart, clippedEnd, clampedEntry, clampedExit);
    }

    private static double distanceSq(double x0, double y0, double z0, double x1, double y1, double z1) {
        double dx = x0 - x1;
        double dy = y0 - y1;
        double dz = z0 - z1;
        return (dx * dx) + (dy * dy) + (dz * dz);
    }

    /**
     * Clipped endpoints in block-local coordinates, plus their entry and exit parameters on the
     * original segment, both within 0..1.
     */
    private record SegmentClip(Vec3 localStart, Vec3 localEnd, double entryT, double exitT) {
    }
}
