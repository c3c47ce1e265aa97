// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public class BlockEntity {
    private final BlockEntityType<?> type;
    @Nullable
    protected Level f_58857_;
    protected final BlockPos f_58858_;

    /**
     * Drops the state, which the game's block entity keeps.
     */
    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.immutable();
    }

    @Nullable
    public static BlockEntity m_155241_(BlockPos pos, BlockState state, CompoundTag tag) {
        String[] id = tag.getString("id").split(":", 2);
        BlockEntityType<?> type = id.length == 2 ? BuiltInRegistries.BLOCK_ENTITY_TYPE.get(new ResourceLocation(id[0], id[1])) : null;
        BlockEntity blockEntity = type == null ? null : type.create(pos, state);
        if (blockEntity != null) {
            blockEntity.m_142466_(tag);
        }
        return blockEntity;
    }

    public void m_142339_(Level level) {
        this.f_58857_ = level;
    }

    public void m_142466_(CompoundTag tag) {
    }

    protected void m_183515_(CompoundTag tag) {
    }

    public CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    public CompoundTag m_187481_() {
        CompoundTag tag = m_187482_();
        tag.putString("id", String.valueOf(BuiltInRegistries.BLOCK_ENTITY_TYPE.m_7981_(type)));
        tag.putInt("x", f_58858_.m_123341_());
        tag.putInt("y", f_58858_.m_123342_());
        tag.putInt("z", f_58858_.m_123343_());
        return tag;
    }

    public CompoundTag m_5995_() {
        return new CompoundTag();
    }

    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() {
        return null;
    }

    public BlockPos m_58899_() {
        return f_58858_;
    }

    @Nullable
    public Level m_58904_() {
        return f_58857_;
    }

    /**
     * Empty; the game's version reports the change to its level through m_151543_ once a level is
     * set.
     */
    public void m_6596_() {
    }

    public ModelData getModelData() {
        return ModelData.EMPTY;
    }

    /**
     * Empty; Forge's default asks a client level to refresh its model data.
     */
    public void requestModelDataUpdate() {
    }
}
