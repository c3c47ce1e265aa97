// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

// Named values: compounds, long arrays, strings and ints.
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Nullable
    public Tag m_128365_(String key, Tag value) {
        return (Tag) values.put(key, value);
    }

    public void m_128388_(String key, long[] value) {
        values.put(key, value.clone());
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    /**
     * Returns a copy, while the game hands back the tag's own array, so edits there reach the tag.
     */
    public long[] m_128467_(String key) {
        return values.get(key) instanceof long[] array ? array.clone() : new long[0];
    }

    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public String getString(String key) {
        return values.get(key) instanceof String string ? string : "";
    }

    /**
     * Only an int value counts here, while the game's getInt also reads any other number tag as an
     * int.
     */
    public int getInt(String key) {
        return values.get(key) instanceof Integer number ? number : 0;
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key,
                value instanceof Tag tag ? tag.m_6426_() : value instanceof long[] array ? array.clone() : value));
        return copy;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
