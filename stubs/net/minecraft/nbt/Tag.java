// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.nbt;

public interface Tag {
    Tag m_6426_();
}
