// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.core;

import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    @Nullable
    ResourceLocation m_7981_(T value);

    HolderGetter<T> m_255303_();

    @Nullable
    T get(ResourceLocation id);

    Set<ResourceLocation> keySet();
}
