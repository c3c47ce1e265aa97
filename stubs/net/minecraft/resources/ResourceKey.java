// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.resources;

public final class ResourceKey<T> {
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    public static <T> ResourceKey<T> createRegistryKey(String path) {
        return new ResourceKey<>(new ResourceLocation("minecraft", path));
    }

    @Override
    public String toString() {
        return "ResourceKey[" + location + "]";
    }
}
