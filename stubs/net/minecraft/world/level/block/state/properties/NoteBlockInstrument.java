// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.world.level.block.state.properties;

public enum NoteBlockInstrument {
    HARP, HAT
}
