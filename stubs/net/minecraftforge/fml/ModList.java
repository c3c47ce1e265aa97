// Stand-in for Forge 47: only what callaria calls; not Forge.
package net.minecraftforge.fml;

import java.util.Set;

public final class ModList {
    private static volatile ModList current = new ModList(Set.of());

    private final Set<String> loaded;

    private ModList(Set<String> loaded) {
        this.loaded = Set.copyOf(loaded);
    }

    public static ModList get() {
        return current;
    }

    /**
     * Not in Forge, whose list is built by mod loading.
     */
    public static void set(Set<String> loaded) {
        current = new ModList(loaded);
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }
}
