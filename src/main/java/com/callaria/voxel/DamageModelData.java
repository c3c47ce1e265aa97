/*
 * Holds one immutable value: a block state, a voxel mask, a seed and three offsets. Equality and
 * hashing use all six fields, and the hash is computed once in the constructor.
 */
package com.callaria.voxel;

import java.util.Arrays;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class DamageModelData {
    /**
     * Uses the default state of Blocks.f_50016_, the mask from VoxelVolume.emptyMask(), and zero
     * for the seed and offsets.
     */
    public static final DamageModelData EMPTY = new DamageModelData(
            Blocks.f_50016_.m_49966_(),
            VoxelVolume.emptyMask(),
            0L,
            0.0,
            0.0,
            0.0
    );

    private final BlockState originalState;
    private final long[] voxels;
    private final long modelSeed;
    private final double offsetX;
    private final double offsetY;
    private final double offsetZ;
    /**
     * Can be cached because every field is final; it saves rehashing the whole voxel array on each
     * lookup.
     */
    private final int hashCode;

    public DamageModelData(BlockState originalState, long[] voxels, long modelSeed, double offsetX, double offsetY, double offsetZ) {
        this.originalState = originalState;
        this.voxels = VoxelVolume.copy(voxels);
        this.modelSeed = modelSeed;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
        // Combines the same six fields as equals in the same order with multiplier 31, so equal
        // objects always have equal hashes.
        int hash = 31 * this.originalState.hashCode() + Arrays.hashCode(this.voxels);
        hash = 31 * hash + Long.hashCode(this.modelSeed);
        hash = 31 * hash + Double.hashCode(this.offsetX);
        hash = 31 * hash + Double.hashCode(this.offsetY);
        this.hashCode = 31 * hash + Double.hashCode(this.offsetZ);
    }

    public BlockState originalState() {
        return this.originalState;
    }

    public long[] voxels() {
        return this.voxels;
    }

    public long modelSeed() {
        return this.modelSeed;
    }

    public double offsetX() {
        return this.offsetX;
    }

    public double offsetY() {
        return this.offsetY;
    }

    public double offsetZ() {
        return this.offsetZ;
    }

    /**
     * True when either the state's m_60795_ check or VoxelVolume.isEmpty holds, whatever the seed
     * and offsets.
     */
    public boolean isEmpty() {
        return this.originalState.m_60795_() || VoxelVolume.isEmpty(this.voxels);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DamageModelData other)) {
            return false;
        }
        // Arrays.equals compares mask contents. Double.compare matches Double.hashCode, so 0.0 and
        // -0.0 count as different and NaN equals NaN.
        return this.originalState.equals(other.originalState)
                && Arrays.equals(this.voxels, other.voxels)
                && this.modelSeed == other.modelSeed
                && Double.compare(this.offsetX, other.offsetX) == 0
                && Double.compare(this.offsetY, other.offsetY) == 0
                && Double.compare(this.offsetZ, other.offsetZ) == 0;
    }

    @Override
    public int hashCode() {
        return this.hashCode;
    }
}
