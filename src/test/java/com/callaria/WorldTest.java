/*
 * Tests how the damaged block behaves once it exists: its shapes for players, bullets and
 * occlusion, its light values, its drops, destruction effects and sound, its water, its saved and
 * synced data, and the queue that sends block updates at the end of a tick. Most tests start from
 * carved(), which sets a damaged block directly with a known mask instead of shooting, so the
 * holes are exact. The drop and data tests shoot a vault instead, to get a real original entity.
 */
package com.callaria;

import static com.callaria.TestHost.DAMAGED;
import static com.callaria.TestHost.FROM_NORTH;
import static com.callaria.TestHost.POS;
import static com.callaria.TestHost.SOUTH;
import static com.callaria.TestHost.STONE;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callaria.block.DamagedBlock;
import com.callaria.block.entity.DamagedBlockEntity;
import com.callaria.server.DamageSyncQueue;
import com.callaria.voxel.CachedMaskVoxelShape;
import com.callaria.voxel.VoxelVolume;
import com.tacz.guns.entity.EntityKineticBullet;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.monster.piglin.PiglinAi;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;

import org.junit.jupiter.api.Test;

class WorldTest {
    /**
     * A bare player, used as the entity in collision contexts and as the breaker passed to
     * m_5707_.
     */
    private static final Player PLAYER = new Player(Vec3.f_82478_) {
    };

    // A damaged block of the original at POS, carved at its corner cell of 4x4x4 voxels and at voxel (8, 8, 0).
    private static Level carved(Block original, boolean waterlogged) {
        Level level = TestHost.level(false);
        level.m_7731_(POS, DAMAGED.m_49966_().m_61124_(DamagedBlock.WATERLOGGED, waterlogged), 3);
        long[] mask = new long[64];
        Arrays.fill(mask, -1L);
        // i runs over the 64 cells of 0..3 cubed, with x = i & 3, z = (i >> 2) & 3 and y = i >> 4;
        // for example i = 37 gives x 1, z 1, y 2. The two-bit fields never overlap, so each voxel
        // of the corner cell is cleared once.
        for (int i = 0; i < 64; i++) {
            VoxelVolume.clear(mask, i & 3, i >> 4, i >> 2 & 3);
        }
        VoxelVolume.clear(mask, 8, 8, 0);
        TestHost.damaged(level).initialize(original.m_49966_(), null, mask);
        return level;
    }

    private static Vec3 at(double z) {
        return new Vec3(POS.m_123341_() + 0.53, POS.m_123342_() + 0.53, POS.m_123343_() + z);
    }

    @Test
    void shapesAreTheCoarseMaskAndBulletsMeetTheFineOne() {
        Level level = carved(STONE, false);
        BlockState state = level.m_8055_(POS);
        // The coarse volume is 63/64 of a block: the 4x4x4 corner cell is empty, and the single
        // carved voxel (8, 8, 0) does not empty the cell around it.
        VoxelShape coarse = DAMAGED.m_5940_(state, level, POS, CollisionContext.empty());
        double volume = 0.0;
        for (AABB box : coarse.m_83299_()) {
            volume += (box.f_82291_ - box.f_82288_) * (box.f_82292_ - box.f_82289_) * (box.f_82293_ - box.f_82290_);
        }
        assertEquals(63.0 / 64.0, volume, 1.0e-9);
        // The player's collision shape, m_5909_, m_6079_ and m_7947_ must all give the same boxes
        // as the coarse shape.
        for (VoxelShape shape : List.of(DAMAGED.m_5939_(state, level, POS, CollisionContext.of(PLAYER)), DAMAGED.m_5909_(state, level, POS, CollisionContext.empty()),
                DAMAGED.m_6079_(state, level, POS), DAMAGED.m_7947_(state, level, POS))) {
            assertEquals(coarse.m_83299_().toString(), shape.m_83299_().toString());
        }

        assertInstanceOf(CachedMaskVoxelShape.class, DAMAGED.m_7952_(state, level, POS));
        // With a bullet in the context, the fine mask is used voxel by voxel.
        VoxelShape fine = DAMAGED.m_5939_(state, level, POS, CollisionContext.of(new EntityKineticBullet(Vec3.f_82478_, Vec3.f_82478_)));
        assertInstanceOf(CachedMaskVoxelShape.class, fine);
        // Ending at z 0.05 keeps the segment inside the carved voxel, which spans 0 to 1/16 =
        // 0.0625, so it meets nothing; carried on to 0.5, it hits the hole's back wall, the north
        // face at POS.z + 1/16.
        assertNull(fine.m_83220_(at(-0.5), at(0.05), POS));
        BlockHitResult hit = fine.m_83220_(at(-0.5), at(0.5), POS);
        assertEquals(Direction.NORTH, hit.m_82434_());
        assertEquals(POS.m_123343_() + 1.0 / 16.0, hit.m_82450_().f_82481_, 1.0e-9);
        // A segment from 0.3 to 0.4 lies wholly inside filled voxels and still gives a hit.
        assertNotNull(fine.m_83220_(at(0.3), at(0.4), POS));
        // A fresh level has no damaged entity at POS, and the shape is then expected to pass
        // m_83281_.
        assertTrue(DAMAGED.m_5940_(state, TestHost.level(false), POS, CollisionContext.empty()).m_83281_());
    }

    @Test
    void lightIsTheOriginalsOrElseTheShapes() {
        Level level = carved(STONE, false);
        BlockState state = level.m_8055_(POS);
        // With stone as the original the three values are false, 15 and 0.2; with air as the
        // original they change to true, 1 and 1.0.
        assertFalse(DAMAGED.m_7420_(state, level, POS));
        assertEquals(15, DAMAGED.m_7753_(state, level, POS));
        assertEquals(0.2F, DAMAGED.m_7749_(state, level, POS));

        Level hollow = carved(Blocks.f_50016_, false);
        assertTrue(DAMAGED.m_7420_(state, hollow, POS));
        assertEquals(1, DAMAGED.m_7753_(state, hollow, POS));
        assertEquals(1.0F, DAMAGED.m_7749_(state, hollow, POS));
    }

    @Test
    void dropsAndPlayAreTheOriginals() {
        Level vault = TestHost.levelWith(TestHost.VAULT.m_49966_());
        ((TestHost.VaultEntity) vault.m_7702_(POS)).gold = 3;
        // After the hit the loot builder holds the damaged entity, yet three vault stacks come
        // out, so the damaged block must hand the vault a rebuilt VaultEntity with gold 3.
        TestHost.shoot(vault, FROM_NORTH, SOUTH);
        LootParams.Builder loot = new LootParams.Builder().m_287289_(LootContextParams.f_81462_, vault.m_7702_(POS));
        assertEquals("[1 minecraft:vault, 1 minecraft:vault, 1 minecraft:vault]", vault.m_8055_(POS).m_287290_(loot).toString());

        Level level = carved(STONE, false);
        BlockState state = level.m_8055_(POS);
        BlockState stone = STONE.m_49966_();
        // m_7397_, break progress and sound type all match the stone original.
        assertEquals("1 minecraft:stone", DAMAGED.m_7397_(level, POS, state).toString());
        assertEquals(stone.m_60625_(PLAYER, level, POS), state.m_60625_(PLAYER, level, POS));
        assertSame(stone.getSoundType(level, POS, null), state.getSoundType(level, POS, null));

        // m_5707_ records one level event and one game event that name stone, not the damaged
        // block; the player is added to PiglinAi.ANGERED_BY only when the original is bound to
        // BlockTags.f_13088_.
        DAMAGED.m_5707_(level, POS, state, PLAYER);
        assertEquals(List.of(Arrays.asList(PLAYER, 2001, POS, Block.m_49956_(stone))), level.levelEvents);
        assertEquals(List.of(List.of(GameEvent.f_157794_, POS, GameEvent.Context.m_223719_(PLAYER, stone))), level.gameEvents);
        assertTrue(PiglinAi.ANGERED_BY.isEmpty());
        Block gold = TestHost.register("gold_block", new Block(BlockBehaviour.Properties.m_284310_()));
        BlockTags.f_13088_.bind(gold);
        DAMAGED.m_5707_(carved(gold, false), POS, state, PLAYER);
        assertEquals(List.of(PLAYER), PiglinAi.ANGERED_BY);
    }

    @Test
    void aWaterloggedBlockHoldsWaterAndTicksIt() {
        Level wet = carved(STONE, true);
        BlockState state = wet.m_8055_(POS);
        assertSame(Fluids.f_76193_.m_76068_(false), wet.m_6425_(POS));
        // m_7417_ returns the state unchanged; only the waterlogged block records a water tick at
        // POS, and the dry one records none and holds no water.
        assertSame(state, DAMAGED.m_7417_(state, Direction.UP, Blocks.f_50016_.m_49966_(), wet, POS, POS));
        assertEquals(List.of(List.of(POS, Fluids.f_76193_, 5)), wet.scheduledTicks);

        Level dry = carved(STONE, false);
        DAMAGED.m_7417_(dry.m_8055_(POS), Direction.UP, Blocks.f_50016_.m_49966_(), dry, POS, POS);
        assertTrue(dry.scheduledTicks.isEmpty());
        assertFalse(dry.m_6425_(POS).m_205070_(FluidTags.f_13131_));
    }

    @Test
    void savedUpdateAndPacketDataLoadTheSameBlock() {
        Level level = TestHost.levelWith(TestHost.VAULT.m_49966_());
        ((TestHost.VaultEntity) level.m_7702_(POS)).gold = 3;
        TestHost.shoot(level, FROM_NORTH, SOUTH);
        DamagedBlockEntity saved = TestHost.damaged(level);
        // The saved tag keeps the original state, the voxel mask and the original's entity data,
        // and m_155241_ turns it back into a DamagedBlockEntity.
        CompoundTag tag = saved.m_187481_();
        assertTrue(tag.m_128441_("OriginalState") && tag.m_128441_("Voxels") && tag.m_128441_("OriginalBlockEntity"));
        assertInstanceOf(DamagedBlockEntity.class, BlockEntity.m_155241_(POS, level.m_8055_(POS), tag));

        // The full save, m_5995_ and the packet's tag must each load into a fresh entity that
        // matches the saved one in state, voxels, collision boxes, render data and the vault's 3
        // gold.
        for (CompoundTag data : List.of(tag, saved.m_5995_(), ((ClientboundBlockEntityDataPacket) saved.m_58483_()).getTag())) {
            DamagedBlockEntity loaded = new DamagedBlockEntity(POS, level.m_8055_(POS));
            loaded.m_142466_(data);
            assertSame(saved.getOriginalState(), loaded.getOriginalState());
            assertArrayEquals(saved.getVoxels(), loaded.getVoxels());
            assertEquals(saved.getCollisionShape().m_83299_().toString(), loaded.getCollisionShape().m_83299_().toString());
            assertEquals(saved.getRenderData(), loaded.getRenderData());
            assertEquals(3, ((TestHost.VaultEntity) loaded.createOriginalBlockEntity()).gold);
        }
        // The model data carries the same render data under DAMAGE_MODEL_PROPERTY.
        assertEquals(saved.getRenderData(), saved.getModelData().get(DamagedBlockEntity.DAMAGE_MODEL_PROPERTY));
    }

    @Test
    void queuedBlocksAreSentOnceAtTheEndOfTheirLevelsTick() {
        Level server = TestHost.level(false);
        Level client = TestHost.level(true);
        BlockPos other = new BlockPos(-7, 3, 12);
        // POS is queued twice and other once on the server, and POS once on the client.
        DamageSyncQueue.enqueue(server, POS);
        DamageSyncQueue.enqueue(server, other);
        DamageSyncQueue.enqueue(server, POS);
        DamageSyncQueue.enqueue(client, POS);
        tick(server, TickEvent.Phase.START);
        // Nothing is sent at START. The first END sends POS once and other once, 2 in all; the
        // second END finds the queue empty, and the client level sends nothing.
        assertTrue(server.blockUpdates.isEmpty());
        tick(server, TickEvent.Phase.END);
        tick(server, TickEvent.Phase.END);
        tick(client, TickEvent.Phase.END);
        assertEquals(2, server.blockUpdates.size());
        assertTrue(server.blockUpdates.stream().anyMatch(update -> update.get(0).equals(other)));
        assertTrue(client.blockUpdates.isEmpty());

        DamageSyncQueue.enqueue(server, POS);
        // Unloading the level drops its queue, so the POS queued just before is never sent and the
        // count stays at 2.
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(server));
        tick(server, TickEvent.Phase.END);
        assertEquals(2, server.blockUpdates.size());
    }

    /**
     * Posts a level tick of the given phase on the Forge bus, where LoadingTest shows
     * DamageSyncQueue is registered.
     */
    private static void tick(Level level, TickEvent.Phase phase) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(phase, level));
    }
}
