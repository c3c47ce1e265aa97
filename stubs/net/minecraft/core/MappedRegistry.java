// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

public class MappedRegistry<T> implements Registry<T>, IForgeRegistry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new HashMap<>();

    @Override
    public void register(ResourceLocation id, T value) {
        // An id already present is replaced here and the old value loses its id, while the game's
        // registry rejects a duplicate key.
        byValue.remove(byId.put(id, value));
        byValue.put(value, id);
    }

    @Nullable
    @Override
    public ResourceLocation m_7981_(T value) {
        return byValue.get(value);
    }

    @Override
    public HolderGetter<T> m_255303_() {
        return this::get;
    }

    @Nullable
    @Override
    public T get(ResourceLocation id) {
        return byId.get(id);
    }

    @Override
    public Set<ResourceLocation> keySet() {
        return byId.keySet();
    }
}
