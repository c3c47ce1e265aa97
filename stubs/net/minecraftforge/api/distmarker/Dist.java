// Stand-in for Forge 47: only what callaria calls; not Forge.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
