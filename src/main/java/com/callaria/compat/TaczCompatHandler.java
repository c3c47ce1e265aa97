/*
 * Reacts to a third-party mod's ammo-hits-block event, matched by class name at the lowest
 * priority and read through cached reflective getters, and chips single voxels out of the struck
 * block. On a first hit against an ordinary block it builds a voxel mask, clears the impacted
 * voxel and swaps the block for the mod's damaged block, which carries the original state,
 * block-entity data and the remaining mask. Later hits on a damaged block clear further voxels
 * held in its block entity. When no voxels remain the position becomes water or air. Otherwise
 * each change is synced and queued in DamageSyncQueue for an end-of-tick update, while glass-like
 * and tagged blocks are skipped.
 */
package com.callaria.compat;

import com.callaria.RealisticBulletsMod;
import com.callaria.block.DamagedBlock;
import com.callaria.block.entity.DamagedBlockEntity;
import com.callaria.init.ModBlocks;
import com.callaria.server.DamageSyncQueue;
import com.callaria.voxel.VoxelVolume;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractGlassBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.StainedGlassPaneBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;

public final class TaczCompatHandler {
	private static final String TACZ_MOD_ID = "tacz";
	private static final String TACZ_EVENT_CLASS_NAME = "com.tacz.guns.api.event.server.AmmoHitBlockEvent";
	/**
	 * Keyed by event class so the four getters are looked up once per class. If createAccessors
	 * throws, nothing is stored and the lookup is retried on the next event.
	 */
	private static final Map<Class<?>, EventAccessors> ACCESSOR_CACHE = new ConcurrentHashMap<>();
	/**
	 * Blocks carrying this tag in the mod's own namespace are always skipped by shouldIgnoreState.
	 */
	private static final TagKey<Block> NO_VOXEL_DAMAGE = TagKey.m_203882_(
		Registries.f_256747_,
		ResourceLocation.m_214293_(RealisticBulletsMod.MOD_ID, "no_voxel_damage")
	);

	private TaczCompatHandler() {
	}

	// The TACZ event is matched by class name and read via reflection so TACZ stays an optional dependency.
	@SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
	public static void onAnyForgeEvent(Event event) {
		// The handler receives every Forge event, so this cheap check drops everything except the
		// one event class, and only while that mod is loaded.
		if (!ModList.get().isLoaded(TACZ_MOD_ID) || !TACZ_EVENT_CLASS_NAME.equals(event.getClass().getName())) {
			return;
		}

		// A missing getter (IllegalStateException from createAccessors) or a failed invoke is
		// logged here instead of propagating out of the event bus.
		try {
			handleAmmoHitBlock(event);
		} catch (ReflectiveOperationException | RuntimeException exception) {
			RealisticBulletsMod.LOGGER.error("Failed to handle TACZ ammo hit event.", exception);
		}
	}

	private static void handleAmmoHitBlock(Event event) throws ReflectiveOperationException {
		EventAccessors accessors = ACCESSOR_CACHE.computeIfAbsent(
			event.getClass(),
			TaczCompatHandler::createAccessors
		);

		Object levelObject = accessors.levelGetter.invoke(event);
		Object hitResultObject = accessors.hitResultGetter.invoke(event);
		Object stateObject = accessors.stateGetter.invoke(event);
		Object ammoObject = accessors.ammoGetter.invoke(event);

		if (!(levelObject instanceof Level level) || level.m_5776_()) {
			return;
		}

		if (!(hitResultObject instanceof BlockHitResult hitResult) || !(stateObject instanceof BlockState eventState)) {
			return;
		}

		if (shouldIgnoreState(eventState)) {
			return;
		}

		Entity ammoEntity = ammoObject instanceof Entity entity ? entity : null;
		BlockPos pos = hitResult.m_82425_();
		// The state is read again from the level, because an earlier hit may already have replaced
		// the event's block with a damaged block.
		BlockState currentState = level.m_8055_(pos);

		if (currentState.m_60795_()) {
			return;
		}

		if (shouldIgnoreState(currentState)) {
			return;
		}

		// Continues only when the world still holds the event's block or a damaged block. For
		// example, if the event says stone and the world holds a damaged block, the damaged-block
		// path runs.
		if (currentState.m_60734_() != eventState.m_60734_() && currentState.m_60734_() != ModBlocks.DAMAGED_BLOCK.get()) {
			return;
		}

		if (currentState.m_60734_() == ModBlocks.DAMAGED_BLOCK.get()) {
			damageExistingBlock(event, level, pos, hitResult, ammoEntity);
			return;
		}

		// The mask is built from the event's state, and that state is also what initialize stores
		// as the original.
		long[] voxels = VoxelVolume.createMask(level, pos, eventState);
		if (VoxelVolume.isEmpty(voxels)) {
			return;
		}

		int[] impactedVoxel = findInitialImpactVoxel(voxels, pos, hitResult, ammoEntity);
		if (impactedVoxel == null || !VoxelVolume.clear(voxels, impactedVoxel[0], impactedVoxel[1], impactedVoxel[2])) {
			return;
		}

		// A mask with one filled voxel is empty after the first clear, so the block is removed
		// outright instead of being replaced.
		if (VoxelVolume.isEmpty(voxels)) {
			clearToFluidOrAir(level, pos);
			return;
		}

		// Read before the block at pos is replaced, since afterwards the block entity there is the
		// damaged one.
		CompoundTag originalBlockEntityData = readOriginalBlockEntity(currentState, level.m_7702_(pos));
		BlockState damagedState = ModBlocks.DAMAGED_BLOCK.get()
			.m_49966_()
			.m_61124_(DamagedBlock.WATERLOGGED, isWater(level.m_6425_(pos)));
		level.m_7731_(pos, damagedState, 2 | 16);

		// The block entity is fetched again after placement, and the mask is only stored if it is
		// a DamagedBlockEntity.
		BlockEntity blockEntity = level.m_7702_(pos);
		if (blockEntity instanceof DamagedBlockEntity damagedBlockEntity) {
			damagedBlockEntity.initialize(eventState, originalBlockEntityData, voxels);
			damagedBlockEntity.sync();
			DamageSyncQueue.enqueue(level, pos);
		}
	}

	private static void damageExistingBlock(
		Event event,
		Level level,
		BlockPos pos,
		BlockHitResult hitResult,
		@Nullable Entity ammoEntity
	) {
		BlockEntity blockEntity = level.m_7702_(pos);
		if (!(blockEntity instanceof DamagedBlockEntity damagedBlockEntity)) {
			return;
		}

		// If the stored original state now matches the ignore rules, the whole block is removed
		// and the event canceled.
		if (shouldIgnoreState(damagedBlockEntity.getOriginalState())) {
			clearToFluidOrAir(level, pos);
			cancelEvent(event);
			return;
		}

		int[] impactedVoxel = findDamagedBlockImpactVoxel(damagedBlockEntity.getVoxels(), pos, hitResult, ammoEntity);

		// When no filled voxel is hit, the event is canceled (where cancelable) and the block is
		// left untouched.
		if (impactedVoxel == null) {
			cancelEvent(event);
			return;
		}

		// When clearVoxel returns false, nothing is synced or queued.
		if (!damagedBlockEntity.clearVoxel(impactedVoxel[0], impactedVoxel[1], impactedVoxel[2])) {
			return;
		}

		if (damagedBlockEntity.isCompletelyDestroyed()) {
			clearToFluidOrAir(level, pos);
		} else {
			damagedBlockEntity.sync();
			DamageSyncQueue.enqueue(level, pos);
		}
	}

	private static void clearToFluidOrAir(Level level, BlockPos pos) {
		level.m_7731_(pos, isWater(level.m_6425_(pos)) ? Blocks.f_49990_.m_49966_() : Blocks.f_50016_.m_49966_(), 3);
	}

	private static boolean shouldIgnoreState(BlockState state) {
		Block block = state.m_60734_();
		return state.m_204336_(NO_VOXEL_DAMAGE)
			|| block instanceof AbstractGlassBlock
			|| block instanceof StainedGlassPaneBlock
			|| state.m_60713_(Blocks.f_50185_)
			|| (block instanceof IronBarsBlock && state.m_280603_() == NoteBlockInstrument.HAT)
			|| isGlassNamedBlock(block);
	}

	/**
	 * Matches on the registry path, so "tinted_glass" or "glass_pane" count, as does any path
	 * containing "pane", such as "panel".
	 */
	private static boolean isGlassNamedBlock(Block block) {
		ResourceLocation key = BuiltInRegistries.f_256975_.m_7981_(block);
		if (key == null) {
			return false;
		}

		String path = key.m_135815_();
		return path.contains("glass") || path.contains("pane");
	}

	private static boolean isWater(FluidState fluidState) {
		return fluidState.m_205070_(FluidTags.f_13131_);
	}

	@Nullable
	private static CompoundTag readOriginalBlockEntity(BlockState currentState, @Nullable BlockEntity blockEntity) {
		// Returns null when the state reports no block entity or none exists, and that null is
		// handed on to initialize.
		if (blockEntity != null && currentState.m_155947_()) {
			return blockEntity.m_187481_();
		}

		return null;
	}

	/**
	 * The getters are found by public name, and a missing one surfaces as IllegalStateException,
	 * which is caught at onAnyForgeEvent as a RuntimeException.
	 */
	private static EventAccessors createAccessors(Class<?> eventClass) {
		try {
			return new EventAccessors(
				eventClass.getMethod("getLevel"),
				eventClass.getMethod("getHitResult"),
				eventClass.getMethod("getState"),
				eventClass.getMethod("getAmmo")
			);
		} catch (NoSuchMethodException exception) {
			throw new IllegalStateException("Unexpected TACZ event shape for " + eventClass.getName(), exception);
		}
	}

	/**
	 * The trace along the ammo entity's path is preferred, with the hit location and face used
	 * only when that trace yields nothing.
	 */
	private static int[] findInitialImpactVoxel(long[] voxels, BlockPos pos, BlockHitResult hitResult, @Nullable Entity ammoEntity) {
		int[] tracedImpact = traceAmmoImpactVoxel(voxels, pos, ammoEntity);
		if (tracedImpact != null) {
			return tracedImpact;
		}

		return VoxelVolume.findImpactVoxel(voxels, pos, hitResult.m_82450_(), hitResult.m_82434_());
	}

	// Falls back to the hit location only when there is no ammo entity to trace.
	@Nullable
	private static int[] findDamagedBlockImpactVoxel(long[] voxels, BlockPos pos, BlockHitResult hitResult, @Nullable Entity ammoEntity) {
		int[] tracedImpact = traceAmmoImpactVoxel(voxels, pos, ammoEntity);
		// Unlike findInitialImpactVoxel, a trace miss with an ammo entity present returns null
		// rather than falling back to the hit location.
		if (tracedImpact != null || ammoEntity != null) {
			return tracedImpact;
		}

		return VoxelVolume.findImpactVoxel(voxels, pos, hitResult.m_82450_(), hitResult.m_82434_());
	}

	@Nullable
	private static int[] traceAmmoImpactVoxel(long[] voxels, BlockPos pos, @Nullable Entity ammoEntity) {
		if (ammoEntity == null) {
			return null;
		}

		return VoxelVolume.traceFirstFilledVoxel(
			voxels,
			pos,
			ammoEntity.m_20182_(),
			ammoEntity.m_20182_().m_82549_(ammoEntity.m_20184_())
		);
	}

	/**
	 * Forge's Event throws when setCanceled is called on a non-cancelable event, so the flag is
	 * checked first.
	 */
	private static void cancelEvent(Event event) {
		if (event.isCancelable()) {
			event.setCanceled(true);
		}
	}

	private record EventAccessors(
		Method levelGetter,
		Method hitResultGetter,
		Method stateGetter,
		Method ammoGetter
	) {
	}
}
