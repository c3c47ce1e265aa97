/*
 * Batches the positions of damaged blocks per level and, at the end of each level tick, sends one
 * block update for each of them. Positions are stored as packed longs in a hash set, so repeated
 * enqueues of the same block within a tick collapse into one update. A level's entry is dropped
 * when that level unloads.
 */
package com.callaria.server;

import com.callaria.RealisticBulletsMod;

import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = RealisticBulletsMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DamageSyncQueue {
	private static final Map<Level, LongOpenHashSet> DIRTY_BLOCKS = new ConcurrentHashMap<>();

	private DamageSyncQueue() {
	}

	public static void enqueue(Level level, BlockPos pos) {
		if (level.f_46443_) {
			return;
		}

		// The position is packed into a long, so adding the same block twice leaves one entry.
		DIRTY_BLOCKS
			.computeIfAbsent(level, ignored -> new LongOpenHashSet())
			.add(pos.m_121878_());
	}

	// Sends one block update per queued position at the end of the level tick.
	@SubscribeEvent
	public static void onLevelTick(TickEvent.LevelTickEvent event) {
		if (event.phase != TickEvent.Phase.END || event.level.m_5776_()) {
			return;
		}

		LongOpenHashSet dirtyPositions = DIRTY_BLOCKS.get(event.level);
		if (dirtyPositions == null || dirtyPositions.isEmpty()) {
			return;
		}

		BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
		LongIterator iterator = dirtyPositions.iterator();
		while (iterator.hasNext()) {
			mutablePos.m_122190_(BlockPos.m_122022_(iterator.nextLong()));
			// Positions that fail this check are skipped, and they are still discarded by the
			// clear below.
			if (!event.level.m_46805_(mutablePos)) {
				continue;
			}

			BlockState state = event.level.m_8055_(mutablePos);
			// Passes the current state as both old and new with flag 2, so only an update for the
			// unchanged block is sent.
			event.level.m_7260_(mutablePos, state, state, 2);
		}

		dirtyPositions.clear();
	}

	@SubscribeEvent
	public static void onLevelUnload(LevelEvent.Unload event) {
		// Removes the level's entry so its set and the Level key are not kept after unload.
		DIRTY_BLOCKS.remove(event.getLevel());
	}
}
