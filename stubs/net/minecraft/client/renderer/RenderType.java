// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.client.renderer;

public abstract class RenderType {
    private static final RenderType SOLID = new RenderType("solid") {
    };

    private final String name;

    protected RenderType(String name) {
        this.name = name;
    }

    public static RenderType m_110451_() {
        return SOLID;
    }

    @Override
    public String toString() {
        return name;
    }
}
