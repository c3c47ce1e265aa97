// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootParams {
    private LootParams() {
    }

    /**
     * The game's builder is made from a server level; this one needs none and has no build step.
     */
    public static class Builder {
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        @Nullable
        @SuppressWarnings("unchecked")
        public <T> T m_287159_(LootContextParam<T> param) {
            return (T) params.get(param);
        }

        public <T> Builder m_287289_(LootContextParam<T> param, @Nullable T value) {
            if (value == null) {
                params.remove(param);
            } else {
                params.put(param, value);
            }
            return this;
        }
    }
}
