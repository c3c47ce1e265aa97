// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.function.ToDoubleFunction;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new ArrayVoxelShape(new BitSetDiscreteVoxelShape(0, 0, 0),
            new double[]{0.0}, new double[]{0.0}, new double[]{0.0});

    private Shapes() {
    }

    public static VoxelShape m_83040_() {
        return EMPTY;
    }

    /**
     * Builds a new shape on each call, where the game hands back one shared full-block shape.
     */
    public static VoxelShape m_83144_() {
        return m_83048_(0.0, 0.0, 0.0, 1.0, 1.0, 1.0);
    }

    /**
     * Swapped corners are accepted here, since AABB reorders them; the game throws
     * IllegalArgumentException when a min exceeds its max.
     */
    public static VoxelShape m_83048_(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return of(List.of(new AABB(minX, minY, minZ, maxX, maxY, maxZ)));
    }

    public static VoxelShape m_83110_(VoxelShape first, VoxelShape second) {
        List<AABB> boxes = new ArrayList<>(first.m_83299_());
        boxes.addAll(second.m_83299_());
        return of(boxes);
    }

    // The union of the boxes, as a grid whose cell borders are the boxes' faces.
    private static VoxelShape of(List<AABB> boxes) {
        double[] xs = borders(boxes, box -> box.f_82288_, box -> box.f_82291_);
        double[] ys = borders(boxes, box -> box.f_82289_, box -> box.f_82292_);
        double[] zs = borders(boxes, box -> box.f_82290_, box -> box.f_82293_);
        if (xs.length < 2 || ys.length < 2 || zs.length < 2) {
            return EMPTY;
        }
        BitSetDiscreteVoxelShape grid = new BitSetDiscreteVoxelShape(xs.length - 1, ys.length - 1, zs.length - 1);
        ArrayVoxelShape shape = new ArrayVoxelShape(grid, xs, ys, zs);
        for (AABB box : boxes) {
            for (int x = index(xs, box.f_82288_); x < index(xs, box.f_82291_); x++) {
                for (int y = index(ys, box.f_82289_); y < index(ys, box.f_82292_); y++) {
                    for (int z = index(zs, box.f_82290_); z < index(zs, box.f_82293_); z++) {
                        grid.m_142703_(x, y, z);
                    }
                }
            }
        }
        return shape;
    }

    private static double[] borders(List<AABB> boxes, ToDoubleFunction<AABB> min, ToDoubleFunction<AABB> max) {
        TreeSet<Double> borders = new TreeSet<>();
        for (AABB box : boxes) {
            borders.add(min.applyAsDouble(box));
            borders.add(max.applyAsDouble(box));
        }
        return borders.stream().mapToDouble(Double::doubleValue).toArray();
    }

    private static int index(double[] borders, double value) {
        return Arrays.binarySearch(borders, value);
    }
}
