// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.world.level.block.state;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

// Defaults: a full cube that blocks light, drops one of itself and breaks by its strength.
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83144_();
    }

    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return m_5940_(state, level, pos, context);
    }

    public VoxelShape m_5909_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return m_5940_(state, level, pos, context);
    }

    public VoxelShape m_6079_(BlockState state, BlockGetter level, BlockPos pos) {
        return m_5940_(state, level, pos, CollisionContext.empty());
    }

    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) {
        return m_5940_(state, level, pos, CollisionContext.empty());
    }

    public VoxelShape m_7947_(BlockState state, BlockGetter level, BlockPos pos) {
        return m_5940_(state, level, pos, CollisionContext.empty());
    }

    public boolean m_7923_(BlockState state) {
        return false;
    }

    /**
     * Lacks the game's second condition, that the state holds no fluid.
     */
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) {
        return !Block.m_49916_(m_5940_(state, level, pos, CollisionContext.empty()));
    }

    /**
     * Gives only 15 or 0; the game's version gives 1 where skylight does not pass, and asks the
     * level for the maximum.
     */
    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) {
        return Block.m_49916_(m_5940_(state, level, pos, CollisionContext.empty())) ? 15 : 0;
    }

    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) {
        return Block.m_49916_(m_5940_(state, level, pos, CollisionContext.empty())) ? 0.2F : 1.0F;
    }

    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        return state;
    }

    public FluidState m_5888_(BlockState state) {
        return Fluids.EMPTY.defaultFluidState();
    }

    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        return List.of(new ItemStack(state.m_60734_()));
    }

    /**
     * Ignores the player: this is the game's formula with speed 1 and the right tool, so strength
     * 0.3 gives 1/(0.3*30) = 1/9; zero strength gives 1 here rather than infinity, and any
     * negative strength gives 0, not only -1.
     */
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        return properties.destroyTime < 0.0F ? 0.0F : 1.0F / Math.max(properties.destroyTime * 30.0F, 1.0F);
    }

    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    public static class Properties {
        private float destroyTime;
        private SoundType soundType = SoundType.STONE;
        private NoteBlockInstrument instrument = NoteBlockInstrument.HARP;

        public static Properties m_284310_() {
            return new Properties();
        }

        public Properties m_60955_() {
            return this;
        }

        public Properties m_60988_() {
            return this;
        }

        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            return this;
        }

        public Properties sound(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        public Properties instrument(NoteBlockInstrument instrument) {
            this.instrument = instrument;
            return this;
        }

        public SoundType soundType() {
            return soundType;
        }

        public NoteBlockInstrument instrument() {
            return instrument;
        }
    }
}
