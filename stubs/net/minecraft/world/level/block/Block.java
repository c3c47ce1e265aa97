// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.piglin.PiglinAi;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour {
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.f_49792_ = builder.create();
        m_49959_(f_49792_.m_61090_());
    }

    // The boxes fill the unit cube: they lie in it and their volumes add up to it (a shape's boxes do not overlap).
    public static boolean m_49916_(VoxelShape shape) {
        double volume = 0.0;
        for (AABB box : shape.m_83299_()) {
            if (box.f_82288_ < 0 || box.f_82289_ < 0 || box.f_82290_ < 0 || box.f_82291_ > 1 || box.f_82292_ > 1 || box.f_82293_ > 1) {
                return false;
            }
            volume += (box.f_82291_ - box.f_82288_) * (box.f_82292_ - box.f_82289_) * (box.f_82293_ - box.f_82290_);
        }
        return volume > 1.0 - 1.0e-7;
    }

    public static int m_49956_(BlockState state) {
        return state.id();
    }

    protected final void m_49959_(BlockState state) {
        this.defaultState = state;
    }

    public StateDefinition<Block, BlockState> m_49965_() {
        return f_49792_;
    }

    public final BlockState m_49966_() {
        return defaultState;
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        level.m_5898_(player, 2001, pos, m_49956_(state));
        if (state.m_204336_(BlockTags.f_13088_)) {
            PiglinAi.m_34873_(player, false);
        }
        level.m_220407_(GameEvent.f_157794_, pos, GameEvent.Context.m_223719_(player, state));
    }

    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        return new ItemStack(this);
    }

    public SoundType getSoundType(BlockState state, LevelReader level, BlockPos pos, @Nullable Entity entity) {
        return properties.soundType();
    }

    public NoteBlockInstrument instrument() {
        return properties.instrument();
    }

    /**
     * Gives just the registry id, such as minecraft:air; the game's Block gives
     * Block{minecraft:air}, which this stub's BlockState adds itself.
     */
    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.f_256975_.m_7981_(this));
    }
}
