// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.world.level;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

// Block states (air where none) and block entities; what is sent or scheduled is kept in lists for the host to read.
public abstract class Level implements LevelAccessor {
    public final boolean f_46443_;
    public final List<List<Object>> blockUpdates = new CopyOnWriteArrayList<>();
    public final List<BlockPos> changedBlockEntities = new CopyOnWriteArrayList<>();
    public final List<List<Object>> levelEvents = new CopyOnWriteArrayList<>();
    public final List<List<Object>> gameEvents = new CopyOnWriteArrayList<>();
    public final List<List<Object>> scheduledTicks = new CopyOnWriteArrayList<>();
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    protected Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return states.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    @Nullable
    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    /**
     * Always returns true and sends no block update; the game's version returns false for an
     * unchanged state or a position outside the build height, and notifies as the flags ask.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockPos key = pos.immutable();
        BlockState old = m_8055_(key);
        states.put(key, state);
        if (old.m_60734_() != state.m_60734_()) {
            blockEntities.remove(key);
            if (state.m_60734_() instanceof EntityBlock entityBlock) {
                BlockEntity blockEntity = entityBlock.m_142194_(key, state);
                if (blockEntity != null) {
                    blockEntity.m_142339_(this);
                    blockEntities.put(key, blockEntity);
                }
            }
        }
        return true;
    }

    /**
     * Always true; the game's check is false outside the build height or in an unloaded chunk.
     */
    public boolean m_46805_(BlockPos pos) {
        return true;
    }

    public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) {
        blockUpdates.add(List.of(pos.immutable(), old, now, flags));
    }

    public void m_151543_(BlockPos pos) {
        changedBlockEntities.add(pos.immutable());
    }

    public void m_5898_(@Nullable Player player, int type, BlockPos pos, int data) {
        levelEvents.add(Arrays.asList(player, type, pos.immutable(), data));
    }

    public void m_220407_(GameEvent event, BlockPos pos, GameEvent.Context context) {
        gameEvents.add(List.of(event, pos.immutable(), context));
    }

    @Override
    public void m_186469_(BlockPos pos, Fluid fluid, int delay) {
        scheduledTicks.add(List.of(pos.immutable(), fluid, delay));
    }

    /**
     * Ignores the key and always returns the block registry's lookup; the game's level returns the
     * registry it is asked for.
     */
    @SuppressWarnings("unchecked")
    public <T> HolderGetter<T> m_246945_(ResourceKey<? extends Registry<? extends T>> registry) {
        return (HolderGetter<T>) BuiltInRegistries.f_256975_.m_255303_();
    }
}
