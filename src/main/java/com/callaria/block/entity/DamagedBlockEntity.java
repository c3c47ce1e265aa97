/*
 * Stands in for a partly destroyed block by keeping the replaced block state, optional saved
 * entity data for that block, and a bit mask of the voxels that remain. Callers set it up with
 * initialize, then remove voxels one at a time with clearVoxel until isCompletelyDestroyed reports
 * that none are filled. Every change goes through refreshDerivedState, which invalidates the
 * collision and trace shapes (rebuilt lazily) and publishes new render data as model data. The
 * same three values are written to and read back from a CompoundTag.
 */
package com.callaria.block.entity;

import com.callaria.init.ModBlockEntities;
import com.callaria.voxel.DamageModelData;
import com.callaria.voxel.VoxelVolume;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.client.model.data.ModelProperty;

import org.jetbrains.annotations.NotNull;

public class DamagedBlockEntity extends BlockEntity {
    private static final String ORIGINAL_STATE_TAG = "OriginalState";
    private static final String ORIGINAL_BLOCK_ENTITY_TAG = "OriginalBlockEntity";
    private static final String VOXELS_TAG = "Voxels";

    public static final ModelProperty<DamageModelData> DAMAGE_MODEL_PROPERTY = new ModelProperty<>();

    private BlockState originalState = Blocks.f_50016_.m_49966_();
    @Nullable
    private CompoundTag originalBlockEntityData;
    /**
     * Holds one bit per voxel in VoxelVolume's layout, and filledVoxelCount must match the number
     * of set bits.
     */
    private long[] voxels = VoxelVolume.emptyMask();
    private int filledVoxelCount;

    private VoxelShape cachedShape = Shapes.m_83040_();
    private VoxelShape cachedTraceShape = Shapes.m_83040_();
    /**
     * The dirty flags and cached shapes are touched only under this object's lock, so whichever
     * thread asks first builds the shape.
     */
    private boolean shapeDirty = true;
    private boolean traceShapeDirty = true;

    /**
     * Volatile so that a reader on another thread sees the whole new object once
     * refreshDerivedState swaps it in.
     */
    private volatile DamageModelData renderData = DamageModelData.EMPTY;
    private volatile ModelData modelData = ModelData.EMPTY;

    public DamagedBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.DAMAGED_BLOCK_ENTITY.get(), pos, state);
    }

    /**
     * Recounts filled voxels from the given mask and rebuilds derived state, so call this before
     * any clearVoxel or the count starts at zero.
     */
    public void initialize(BlockState originalState, @Nullable CompoundTag originalBlockEntityData, long[] voxels) {
        this.originalState = originalState;
        this.originalBlockEntityData = originalBlockEntityData == null ? null : originalBlockEntityData.m_6426_();
        this.voxels = VoxelVolume.copy(voxels);
        this.filledVoxelCount = VoxelVolume.countFilled(this.voxels);
        refreshDerivedState();
    }

    public BlockState getOriginalState() {
        return originalState;
    }

    /**
     * Returns the stored array itself, so change it only through clearVoxel to keep the count and
     * caches in step.
     */
    public long[] getVoxels() {
        return voxels;
    }

    /**
     * Only a voxel that VoxelVolume.clear reports as cleared lowers the count, so clearing an
     * empty voxel returns false and leaves the caches alone. Example: with 3 filled voxels, two
     * successful clears leave 1.
     */
    public boolean clearVoxel(int x, int y, int z) {
        if (!VoxelVolume.clear(voxels, x, y, z)) {
            return false;
        }

        filledVoxelCount--;
        refreshDerivedState();
        return true;
    }

    public boolean isCompletelyDestroyed() {
        // Uses <= so that a count below zero still reads as destroyed.
        return filledVoxelCount <= 0;
    }

    public synchronized VoxelShape getCollisionShape() {
        // Rebuilds from the mask only after a refresh has marked the shape dirty, so many queries
        // between clears cost one build.
        if (shapeDirty) {
            cachedShape = VoxelVolume.buildShape(voxels);
            shapeDirty = false;
        }

        return cachedShape;
    }

    public synchronized VoxelShape getBulletTraceShape() {
        if (traceShapeDirty) {
            cachedTraceShape = VoxelVolume.buildTraceShape(voxels);
            traceShapeDirty = false;
        }

        return cachedTraceShape;
    }

    public DamageModelData getRenderData() {
        return renderData;
    }

    @Nullable
    public BlockEntity createOriginalBlockEntity() {
        // There is nothing to rebuild when no entity data was kept or when the original state
        // fails m_155947_.
        if (originalBlockEntityData == null || !originalState.m_155947_()) {
            return null;
        }

        return BlockEntity.m_155241_(m_58899_(), originalState, originalBlockEntityData.m_6426_());
    }

    /**
     * The level call is skipped until a level is present, so sync can run before placement.
     */
    public void sync() {
        m_6596_();
        Level level = m_58904_();
        if (level != null) {
            level.m_151543_(m_58899_());
        }
    }

    @Override
    public void m_142339_(Level level) {
        super.m_142339_(level);
        // Refreshes after the superclass call so that the render offset, which depends on
        // f_58857_, is recomputed.
        refreshDerivedState();
    }

    @Override
    @NotNull
    public ModelData getModelData() {
        return modelData;
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);

        // With no level yet, block lookups fall back to the built-in registry so the state can
        // still be parsed.
        HolderGetter<Block> holderGetter = f_58857_ != null
                ? f_58857_.m_246945_(Registries.f_256747_)
                : BuiltInRegistries.f_256975_.m_255303_();

        if (tag.m_128441_(ORIGINAL_STATE_TAG)) {
            originalState = NbtUtils.m_247651_(holderGetter, tag.m_128469_(ORIGINAL_STATE_TAG));
        } else {
            // A missing state tag resets the state to the same default the field starts with.
            originalState = Blocks.f_50016_.m_49966_();
        }

        originalBlockEntityData = tag.m_128441_(ORIGINAL_BLOCK_ENTITY_TAG)
                ? tag.m_128469_(ORIGINAL_BLOCK_ENTITY_TAG).m_6426_()
                : null;
        voxels = VoxelVolume.copy(tag.m_128467_(VOXELS_TAG));
        filledVoxelCount = VoxelVolume.countFilled(voxels);
        // The count and derived state must follow the new mask, just as in initialize.
        refreshDerivedState();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_(ORIGINAL_STATE_TAG, NbtUtils.m_129202_(originalState));
        tag.m_128388_(VOXELS_TAG, voxels);
        if (originalBlockEntityData != null) {
            tag.m_128365_(ORIGINAL_BLOCK_ENTITY_TAG, originalBlockEntityData.m_6426_());
        }
    }

    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    private void refreshDerivedState() {
        synchronized (this) {
            // Resetting the cached shapes as well as the flags, inside the lock, keeps a getter
            // from returning a shape built from the old mask.
            shapeDirty = true;
            traceShapeDirty = true;
            cachedShape = Shapes.m_83040_();
            cachedTraceShape = Shapes.m_83040_();
        }

        DamageModelData updatedRenderData = DamageModelData.EMPTY;
        // A state that passes m_60795_ keeps EMPTY render data, which maps to ModelData.EMPTY
        // below.
        if (!originalState.m_60795_()) {
            long modelSeed = originalState.m_60726_(f_58858_);
            // With no level the offset is Vec3.f_82478_, which is why the level-set hook refreshes
            // again.
            Vec3 offset = f_58857_ == null ? Vec3.f_82478_ : originalState.m_60824_(f_58857_, f_58858_);
            updatedRenderData = new DamageModelData(
                    originalState,
                    voxels,
                    modelSeed,
                    offset.f_82479_,
                    offset.f_82480_,
                    offset.f_82481_
            );
        }

        renderData = updatedRenderData;
        modelData = updatedRenderData.isEmpty()
                ? ModelData.EMPTY
                : ModelData.builder().with(DAMAGE_MODEL_PROPERTY, updatedRenderData).build();
        // Asks Forge to pick up the replaced model data.
        requestModelDataUpdate();
    }
}
