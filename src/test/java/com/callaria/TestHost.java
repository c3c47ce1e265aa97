/*
 * Shared fixture for the tests. Initialising the class loads the mod once as a client with TACZ
 * and registers the blocks the tests place; its helpers build levels, post TACZ's hit event and
 * read the damaged entity at POS. Static fields initialise top to bottom, so the mod is loaded
 * before DAMAGED reads the registered block, and VAULT_ENTITY exists before the static block
 * registers it and before any VaultEntity is built. Vault and VaultEntity give the tests a block
 * whose entity holds data that must survive carving.
 */
package com.callaria;

import com.callaria.block.entity.DamagedBlockEntity;
import com.callaria.init.ModBlocks;
import com.tacz.guns.api.event.server.AmmoHitBlockEvent;
import com.tacz.guns.entity.EntityKineticBullet;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModLoader;

// The host of the tests: the mod loaded for a client with TACZ, and the blocks that the tests place.
public final class TestHost {
    public static final Set<String> WITH_TACZ = Set.of("minecraft", "forge", "tacz");
    public static final EventBus MOD_BUS = load(Dist.CLIENT, WITH_TACZ);
    public static final Block DAMAGED = ModBlocks.DAMAGED_BLOCK.get();
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F).sound(new SoundType())));
    public static final Block VAULT = register("vault", new Vault());
    public static final BlockEntityType<VaultEntity> VAULT_ENTITY = BlockEntityType.Builder.m_155273_(VaultEntity::new, VAULT).m_58966_(null);
    public static final BlockPos POS = new BlockPos(3, 64, -2);
    // A bullet that flies south into the middle of voxel column (8, 8) of the block at POS.
    public static final Vec3 FROM_NORTH = new Vec3(0.53, 0.53, -0.5);
    /**
     * One block per tick, so a bullet starting at FROM_NORTH is given a hit point at POS.z + 0.5,
     * the middle of the block.
     */
    public static final Vec3 SOUTH = new Vec3(0.0, 0.0, 1.0);

    static {
        BuiltInRegistries.BLOCK_ENTITY_TYPE.register(new ResourceLocation("minecraft", "vault"), VAULT_ENTITY);
    }

    private TestHost() {
    }

    /**
     * Checked exceptions from ModLoader.load are wrapped, so the call can sit in a static field
     * initialiser.
     */
    public static EventBus load(Dist dist, Set<String> otherMods) {
        try {
            return ModLoader.load(RealisticBulletsMod.class, dist, otherMods);
        } catch (Exception exception) {
            throw new IllegalStateException(exception);
        }
    }

    /**
     * Blocks go into the minecraft namespace, and the same block is returned so the call can be
     * used inline in field initialisers.
     */
    public static <T extends Block> T register(String name, T block) {
        BuiltInRegistries.f_256975_.register(new ResourceLocation("minecraft", name), block);
        return block;
    }

    public static Level level(boolean clientSide) {
        return new Level(clientSide) {
        };
    }

    public static Level levelWith(BlockState state) {
        Level level = level(false);
        level.m_7731_(POS, state, 3);
        return level;
    }

    /**
     * Uses the state currently at POS; the overload below lets a test pass a different, stale
     * state instead.
     */
    public static AmmoHitBlockEvent shoot(Level level, Vec3 from, Vec3 motion) {
        return shoot(level, level.m_8055_(POS), from, motion);
    }

    // Posts TACZ's event for a bullet at POS + from with that motion, as the gun mod does when it hits a block of that state at POS.
    public static AmmoHitBlockEvent shoot(Level level, BlockState state, Vec3 from, Vec3 motion) {
        // from is relative to POS; the hit location is start plus motion, and the side is NORTH
        // whatever the motion.
        Vec3 start = from.m_82520_(POS.m_123341_(), POS.m_123342_(), POS.m_123343_());
        AmmoHitBlockEvent event = new AmmoHitBlockEvent(level, new BlockHitResult(start.m_82549_(motion), Direction.NORTH, POS, false),
                state, new EntityKineticBullet(start, motion));
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    public static DamagedBlockEntity damaged(Level level) {
        return (DamagedBlockEntity) level.m_7702_(POS);
    }

    public static final class Vault extends Block implements EntityBlock {
        Vault() {
            super(BlockBehaviour.Properties.m_284310_());
        }

        @Override
        public BlockEntity m_142194_(BlockPos pos, BlockState state) {
            return new VaultEntity(pos, state);
        }

        // One stack for each piece of gold in the vault that the loot is given.
        @Override
        public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
            // With gold 3, nCopies gives three single stacks of the vault; a builder whose block
            // entity is not a VaultEntity gives none.
            return builder.m_287159_(LootContextParams.f_81462_) instanceof VaultEntity vault ? Collections.nCopies(vault.gold, new ItemStack(this)) : List.of();
        }
    }

    public static final class VaultEntity extends BlockEntity {
        public int gold;

        VaultEntity(BlockPos pos, BlockState state) {
            super(VAULT_ENTITY, pos, state);
        }

        @Override
        public void m_142466_(CompoundTag tag) {
            // The count lives under "Gold", read here and written in m_183515_, so a tag round
            // trip keeps it.
            gold = tag.getInt("Gold");
        }

        @Override
        protected void m_183515_(CompoundTag tag) {
            tag.putInt("Gold", gold);
        }
    }
}
