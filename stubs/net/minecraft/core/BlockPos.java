// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    private static final int XZ_BITS = 26;
    private static final int Y_BITS = 12;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public long m_121878_() {
        return ((long) x & (1L << XZ_BITS) - 1) << (XZ_BITS + Y_BITS)
                | ((long) z & (1L << XZ_BITS) - 1) << Y_BITS
                | ((long) y & (1L << Y_BITS) - 1);
    }

    public static BlockPos m_122022_(long packed) {
        return new BlockPos((int) (packed >> (XZ_BITS + Y_BITS)),
                (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS)),
                (int) (packed << XZ_BITS >> (XZ_BITS + Y_BITS)));
    }

    /**
     * Always a new copy here, while the game's BlockPos returns itself and only a mutable position
     * copies.
     */
    public BlockPos immutable() {
        return new BlockPos(x, y, z);
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public MutableBlockPos m_122190_(Vec3i pos) {
            x = pos.m_123341_();
            y = pos.m_123342_();
            z = pos.m_123343_();
            return this;
        }
    }
}
