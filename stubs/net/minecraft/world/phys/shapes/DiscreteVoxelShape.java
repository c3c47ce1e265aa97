// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.world.phys.shapes;

public abstract class DiscreteVoxelShape {
    protected final int xSize;
    protected final int ySize;
    protected final int zSize;

    protected DiscreteVoxelShape(int xSize, int ySize, int zSize) {
        this.xSize = xSize;
        this.ySize = ySize;
        this.zSize = zSize;
    }

    public abstract boolean isFull(int x, int y, int z);

    public boolean m_82846_(int x, int y, int z) {
        return x >= 0 && y >= 0 && z >= 0 && x < xSize && y < ySize && z < zSize && isFull(x, y, z);
    }

    public boolean m_6224_() {
        for (int x = 0; x < xSize; x++) {
            for (int y = 0; y < ySize; y++) {
                for (int z = 0; z < zSize; z++) {
                    if (isFull(x, y, z)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    // Gives one box per run of filled cells along x.
    public void m_82832_(IntLineConsumer consumer, boolean combine) {
        // The combine flag is ignored; in the game a true flag also merges runs across z and y
        // into larger boxes.
        for (int y = 0; y < ySize; y++) {
            for (int z = 0; z < zSize; z++) {
                for (int x = 0; x < xSize; x++) {
                    if (isFull(x, y, z)) {
                        int end = x;
                        while (end + 1 < xSize && isFull(end + 1, y, z)) {
                            end++;
                        }
                        consumer.consume(x, y, z, end + 1, y + 1, z + 1);
                        x = end;
                    }
                }
            }
        }
    }

    public interface IntLineConsumer {
        void consume(int minX, int minY, int minZ, int maxX, int maxY, int maxZ);
    }
}
