// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.world.phys.shapes;

import java.util.BitSet;

public final class BitSetDiscreteVoxelShape extends DiscreteVoxelShape {
    private final BitSet storage;

    public BitSetDiscreteVoxelShape(int xSize, int ySize, int zSize) {
        super(xSize, ySize, zSize);
        this.storage = new BitSet(xSize * ySize * zSize);
    }

    private int index(int x, int y, int z) {
        return (x * ySize + y) * zSize + z;
    }

    @Override
    public boolean isFull(int x, int y, int z) {
        return storage.get(index(x, y, z));
    }

    /**
     * Sets only the bit; the game also widens the tracked fill bounds.
     */
    public void m_142703_(int x, int y, int z) {
        storage.set(index(x, y, z));
    }

    @Override
    public boolean m_6224_() {
        return storage.isEmpty();
    }
}
