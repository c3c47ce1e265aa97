// Stand-in for Forge 47: only what callaria calls; not Forge.
package net.minecraftforge.client;

import java.util.Iterator;
import java.util.List;

import net.minecraft.client.renderer.RenderType;

public final class ChunkRenderTypeSet implements Iterable<RenderType> {
    private final List<RenderType> types;

    private ChunkRenderTypeSet(List<RenderType> types) {
        this.types = types;
    }

    /**
     * Keeps duplicates and the given order; Forge stores each layer once, in layer order.
     */
    public static ChunkRenderTypeSet of(RenderType... types) {
        return new ChunkRenderTypeSet(List.of(types));
    }

    public static ChunkRenderTypeSet none() {
        return of();
    }

    @Override
    public Iterator<RenderType> iterator() {
        return types.iterator();
    }
}
