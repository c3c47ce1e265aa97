/*
 * A block that stands in for a damaged original block, answering most shape, light, drop, sound
 * and break-effect queries from the DamagedBlockEntity at the same position. That entity holds the
 * original state, a stored collision shape and a bullet trace shape. Every lookup goes through
 * getDamagedBlockEntity, so when the entity is missing or of another type the shapes fall back to
 * Shapes.m_83040_() and the other queries fall back to the superclass or empty results. Entities
 * whose class name matches the TACZ kinetic bullet get the trace shape instead of the stored
 * shape, and WATERLOGGED lets the block hold water.
 */
package com.callaria.block;

import com.callaria.block.entity.DamagedBlockEntity;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.piglin.PiglinAi;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class DamagedBlock extends BaseEntityBlock implements SimpleWaterloggedBlock, EntityBlock {
    /**
     * The only property this block adds; the constructor pairs it with Boolean.FALSE when building
     * the initial state.
     */
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;
    /**
     * Compared as a string, so TACZ classes need not be loadable; only that exact class matches,
     * not its subclasses.
     */
    private static final String TACZ_BULLET_CLASS_NAME = "com.tacz.guns.entity.EntityKineticBullet";

    public DamagedBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(this.f_49792_.m_61090_()
                .m_61124_(WATERLOGGED, Boolean.FALSE));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each placed instance gets its own DamagedBlockEntity, which every shape and
        // original-state lookup below depends on.
        return new DamagedBlockEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The shape comes from the block entity rather than the block state, so two positions with
        // the same state can have different shapes.
        return getStoredShape(level, pos);
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // TACZ bullets collide with the traced shape instead of the stored collision shape
        return isTaczBulletContext(context) ? getBulletTraceShape(level, pos) : getStoredShape(level, pos);
    }

    @Override
    public VoxelShape m_5909_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return getStoredShape(level, pos);
    }

    @Override
    public VoxelShape m_6079_(BlockState state, BlockGetter level, BlockPos pos) {
        return getStoredShape(level, pos);
    }

    @Override
    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) {
        // Uses the bullet trace shape here, not the stored collision shape.
        return getRenderOcclusionShape(level, pos);
    }

    @Override
    public VoxelShape m_7947_(BlockState state, BlockGetter level, BlockPos pos) {
        return getStoredShape(level, pos);
    }

    @Override
    public boolean m_7923_(BlockState state) {
        return true;
    }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) {
        // With a known original state, the answer is that state's own value at this position; only
        // without one is it derived from the stored shape.
        BlockState originalState = getOriginalState(level, pos);
        if (originalState != null) {
            return originalState.m_60631_(level, pos);
        }
        VoxelShape stored = getStoredShape(level, pos);
        // Without an original state, the result is true for an empty stored shape or one that
        // Block.m_49916_ rejects.
        return stored.m_83281_() || !Block.m_49916_(stored);
    }

    @Override
    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) {
        BlockState originalState = getOriginalState(level, pos);
        if (originalState != null) {
            return originalState.m_60739_(level, pos);
        }
        VoxelShape stored = getStoredShape(level, pos);
        // Fallback chain: 0 for an empty stored shape, level.m_7469_() when Block.m_49916_ accepts
        // it, otherwise 1.
        if (stored.m_83281_()) {
            return 0;
        }
        return Block.m_49916_(stored) ? level.m_7469_() : 1;
    }

    @Override
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) {
        BlockState originalState = getOriginalState(level, pos);
        if (originalState != null) {
            return originalState.m_60792_(level, pos);
        }
        VoxelShape stored = getStoredShape(level, pos);
        // Without an original state, the result is 0.2 when Block.m_49916_ accepts the stored
        // shape and 1.0 otherwise.
        return Block.m_49916_(stored) ? 0.2F : 1.0F;
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Waterlogged states pass the fluid and its m_6718_ value for this level to
        // level.m_186469_ before the superclass handles the neighbour update, the usual pattern
        // for a SimpleWaterloggedBlock.
        if (state.m_61143_(WATERLOGGED)) {
            level.m_186469_(pos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(level));
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        // Only waterlogged states report a fluid; all others defer to the superclass.
        return state.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state);
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        // Drops come from the original block, not this one; nothing drops when the block entity is
        // absent or originalState.m_60795_() is true.
        DamagedBlockEntity blockEntity = getDamagedBlockEntity(builder.m_287159_(LootContextParams.f_81462_));
        if (blockEntity == null) {
            return Collections.emptyList();
        }
        BlockState originalState = blockEntity.getOriginalState();
        if (originalState.m_60795_()) {
            return Collections.emptyList();
        }
        // The block-entity loot parameter read above is replaced with one recreated from the
        // original, so the original state's loot is built against its own block entity rather than
        // this one.
        builder.m_287289_(LootContextParams.f_81462_, blockEntity.createOriginalBlockEntity());
        return originalState.m_287290_(builder);
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        // Returns the original block's result for this position, or ItemStack.f_41583_ when there
        // is no block entity or m_60795_ is true for the original state.
        DamagedBlockEntity blockEntity = getDamagedBlockEntity(level.m_7702_(pos));
        if (blockEntity == null || blockEntity.getOriginalState().m_60795_()) {
            return ItemStack.f_41583_;
        }
        return blockEntity.getOriginalState().m_60734_().m_7397_(level, pos, blockEntity.getOriginalState());
    }

    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // Delegates to the original state for this player and position, so the damaged block takes
        // the original's value.
        DamagedBlockEntity blockEntity = getDamagedBlockEntity(level.m_7702_(pos));
        if (blockEntity == null || blockEntity.getOriginalState().m_60795_()) {
            return super.m_5880_(state, player, level, pos);
        }
        return blockEntity.getOriginalState().m_60625_(player, level, pos);
    }

    @Override
    public SoundType getSoundType(BlockState state, LevelReader level, BlockPos pos, @Nullable Entity entity) {
        // Sound follows the original block whenever a usable original state is stored.
        DamagedBlockEntity blockEntity = getDamagedBlockEntity(level.m_7702_(pos));
        if (blockEntity == null || blockEntity.getOriginalState().m_60795_()) {
            return super.getSoundType(state, level, pos, entity);
        }
        return blockEntity.getOriginalState().getSoundType(level, pos, entity);
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        DamagedBlockEntity blockEntity = getDamagedBlockEntity(level.m_7702_(pos));
        // Without a block entity the current state itself stands in for the original, and the
        // m_60795_ check below decides whether the superclass handles it.
        BlockState originalState = blockEntity == null ? state : blockEntity.getOriginalState();
        if (originalState.m_60795_()) {
            super.m_5707_(level, pos, state, player);
            return;
        }

        // Passes the original state's Block.m_49956_ value instead of this block's, and this path
        // never calls the superclass, so the effects, tag check and game event all follow the
        // original state.
        level.m_5898_(player, 2001, pos, Block.m_49956_(originalState));
        if (originalState.m_204336_(BlockTags.f_13088_)) {
            PiglinAi.m_34873_(player, false);
        }
        level.m_220407_(GameEvent.f_157794_, pos, GameEvent.Context.m_223719_(player, originalState));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(WATERLOGGED);
    }

    /**
     * Shared fallback: without a DamagedBlockEntity every shape query gets Shapes.m_83040_().
     */
    private static VoxelShape getStoredShape(BlockGetter level, BlockPos pos) {
        DamagedBlockEntity blockEntity = getDamagedBlockEntity(level.m_7702_(pos));
        return blockEntity == null ? Shapes.m_83040_() : blockEntity.getCollisionShape();
    }

    private static VoxelShape getBulletTraceShape(BlockGetter level, BlockPos pos) {
        DamagedBlockEntity blockEntity = getDamagedBlockEntity(level.m_7702_(pos));
        return blockEntity == null ? Shapes.m_83040_() : blockEntity.getBulletTraceShape();
    }

    private static VoxelShape getRenderOcclusionShape(BlockGetter level, BlockPos pos) {
        DamagedBlockEntity blockEntity = getDamagedBlockEntity(level.m_7702_(pos));
        // Returns the same bullet trace shape as getBulletTraceShape, with the same fallback.
        return blockEntity == null ? Shapes.m_83040_() : blockEntity.getBulletTraceShape();
    }

    @Nullable
    private static BlockState getOriginalState(BlockGetter level, BlockPos pos) {
        DamagedBlockEntity blockEntity = getDamagedBlockEntity(level.m_7702_(pos));
        if (blockEntity == null) {
            return null;
        }
        BlockState originalState = blockEntity.getOriginalState();
        // Maps an original state for which m_60795_ is true to null, so callers treat it exactly
        // like a missing block entity and use the stored-shape fallbacks.
        return originalState.m_60795_() ? null : originalState;
    }

    private static boolean isTaczBulletContext(CollisionContext context) {
        // Only entity-based contexts can identify a bullet; any other context, or one without an
        // entity, gets the stored shape.
        if (context instanceof EntityCollisionContext entityContext) {
            Entity entity = entityContext.m_193113_();
            return entity != null && TACZ_BULLET_CLASS_NAME.equals(entity.getClass().getName());
        }
        return false;
    }

    @Nullable
    private static DamagedBlockEntity getDamagedBlockEntity(@Nullable BlockEntity blockEntity) {
        // Returns null for a null or differently typed block entity, giving every caller a single
        // missing case to check.
        return blockEntity instanceof DamagedBlockEntity damagedBlockEntity ? damagedBlockEntity : null;
    }
}
