// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

// One combination of its block's property values; each query goes to the block.
public class BlockState {
    private static int nextId;

    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;
    private final StateDefinition<Block, BlockState> definition;
    private final int id;

    BlockState(Block owner, Map<Property<?>, Comparable<?>> values, StateDefinition<Block, BlockState> definition) {
        this.owner = owner;
        this.values = values;
        this.definition = definition;
        synchronized (BlockState.class) {
            this.id = nextId++;
        }
    }

    public Block m_60734_() {
        return owner;
    }

    /**
     * True only for this one air block; the game's check reads a flag that every air variant sets.
     */
    public boolean m_60795_() {
        return owner == Blocks.f_50016_;
    }

    public boolean m_60713_(Block block) {
        return owner == block;
    }

    public boolean m_204336_(TagKey<Block> tag) {
        return tag.contains(owner);
    }

    public boolean m_155947_() {
        return owner instanceof EntityBlock;
    }

    public NoteBlockInstrument m_280603_() {
        return owner.instrument();
    }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return owner.m_5939_(this, level, pos, CollisionContext.empty());
    }

    public boolean m_60631_(BlockGetter level, BlockPos pos) {
        return owner.m_7420_(this, level, pos);
    }

    public int m_60739_(BlockGetter level, BlockPos pos) {
        return owner.m_7753_(this, level, pos);
    }

    public float m_60792_(BlockGetter level, BlockPos pos) {
        return owner.m_7749_(this, level, pos);
    }

    public float m_60625_(Player player, BlockGetter level, BlockPos pos) {
        return owner.m_5880_(this, player, level, pos);
    }

    public long m_60726_(BlockPos pos) {
        long seed = (long) (pos.m_123341_() * 3129871) ^ (long) pos.m_123343_() * 116129781L ^ (long) pos.m_123342_();
        return (seed * seed * 42317861L + seed * 11L) >> 16;
    }

    /**
     * Always zero; the game's state shifts blocks whose properties give an offset type, by an
     * amount taken from the position.
     */
    public Vec3 m_60824_(BlockGetter level, BlockPos pos) {
        return Vec3.f_82478_;
    }

    public List<ItemStack> m_287290_(LootParams.Builder builder) {
        return owner.m_49635_(this, builder);
    }

    public SoundType getSoundType(LevelReader level, BlockPos pos, @Nullable Entity entity) {
        return owner.getSoundType(this, level, pos, entity);
    }

    public FluidState m_60819_() {
        return owner.m_5888_(this);
    }

    public int id() {
        return id;
    }

    public Map<Property<?>, Comparable<?>> getValues() {
        return values;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
        }
        return (T) values.get(property);
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        Map<Property<?>, Comparable<?>> wanted = new HashMap<>(values);
        wanted.put(property, value);
        for (BlockState state : definition.m_61056_()) {
            if (state.values.equals(wanted)) {
                return state;
            }
        }
        throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + this);
    }

    /**
     * Values print as a map in braces; the game's state prints them as name=value pairs in square
     * brackets.
     */
    @Override
    public String toString() {
        return "Block{" + owner + "}" + (values.isEmpty() ? "" : values.toString());
    }
}
