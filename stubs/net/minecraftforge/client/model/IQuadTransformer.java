// Stand-in for Forge 47: only what callaria calls; not Forge.
package net.minecraftforge.client.model;

public interface IQuadTransformer {
    int STRIDE = 8;
    int POSITION = 0;
    int COLOR = 3;
    int UV0 = 4;
    int UV2 = 6;
    int NORMAL = 7;
}
