// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.client;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }
}
