// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.nbt;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class NbtUtils {
    private NbtUtils() {
    }

    /**
     * Properties is written even for a state without any, while the game leaves that entry out
     * then.
     */
    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", String.valueOf(BuiltInRegistries.f_256975_.m_7981_(state.m_60734_())));
        CompoundTag properties = new CompoundTag();
        state.getValues().forEach((property, value) -> properties.putString(property.getName(), String.valueOf(value)));
        tag.m_128365_("Properties", properties);
        return tag;
    }

    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) {
        // A name without a colon gives air here, while the game reads it in the minecraft
        // namespace.
        String[] name = tag.getString("Name").split(":", 2);
        Block block = name.length == 2 ? blocks.get(new ResourceLocation(name[0], name[1])) : null;
        if (block == null) {
            return Blocks.f_50016_.m_49966_();
        }
        BlockState state = block.m_49966_();
        CompoundTag properties = tag.m_128469_("Properties");
        for (Property<?> property : block.m_49965_().getProperties()) {
            state = withValue(state, property, properties.getString(property.getName()));
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String name) {
        for (T value : property.getPossibleValues()) {
            if (String.valueOf(value).equals(name)) {
                return state.m_61124_(property, value);
            }
        }
        return state;
    }
}
