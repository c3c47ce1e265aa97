/*
 * Loads the mod through ModLoader as a client with minecraft, forge and tacz present, and prints
 * the block and block entity ids it registered. It then runs a short session on a hand-made Level:
 * it shoots a stone block three times at one position and prints the block and its filled voxel
 * count after each shot, shoots a second block once, ticks the level, asks for drops, and finally
 * bakes models and counts the damaged block's quads per side. The order matters. The stone must be
 * registered before it is looked up by id, a shot must come before the cast to DamagedBlockEntity,
 * and baking needs the mod bus returned by the load.
 */
package com.callaria.example;

import com.callaria.RealisticBulletsMod;
import com.callaria.block.entity.DamagedBlockEntity;
import com.callaria.voxel.VoxelVolume;
import com.tacz.guns.api.event.server.AmmoHitBlockEvent;
import com.tacz.guns.entity.EntityKineticBullet;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModLoader;

// The host's part: loads the mod on the stand-in for a client with TACZ, fires bullets into stone, then draws the result.
public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws Exception {
        // The returned bus is the mod's own event bus; it is kept only for ModelManager.bake at
        // the end.
        EventBus modBus = ModLoader.load(RealisticBulletsMod.class, Dist.CLIENT, Set.of("minecraft", "forge", "tacz"));
        // idsOf drops every id outside the mod's namespace, so vanilla entries in the same
        // registries stay out of the printout.
        System.out.println("Blocks registered by the mod: " + idsOf(BuiltInRegistries.f_256975_.keySet()));
        System.out.println("Block entity types registered by the mod: " + idsOf(BuiltInRegistries.BLOCK_ENTITY_TYPE.keySet()));

        // The stone goes in under minecraft:stone with strengths 1.5 and 6.0, so the lookup by the
        // same id just below finds it.
        BuiltInRegistries.f_256975_.register(new ResourceLocation("minecraft", "stone"), new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F)));
        Level level = new Level(false) {
        };
        BlockPos pos = new BlockPos(0, 64, 0);
        // Every shot below targets this position, where the stone's default state is set with
        // m_7731_.
        level.m_7731_(pos, BuiltInRegistries.f_256975_.get(new ResourceLocation("minecraft", "stone")).m_49966_(), 3);
        for (int shot = 1; shot <= 3; shot++) {
            shoot(level, pos);
            // The cast relies on the shot having replaced the stone with the mod's damaged block
            // and its entity; for a block the mod leaves alone m_7702_ gives null, as
            // CarvingTest's assertUntouched expects.
            DamagedBlockEntity damaged = (DamagedBlockEntity) level.m_7702_(pos);
            System.out.println("Hit " + shot + ": " + level.m_8055_(pos).m_60734_() + ", filled voxels: " + VoxelVolume.countFilled(damaged.getVoxels()));
        }
        BlockPos panePos = new BlockPos(2, 64, 0);
        // f_50185_ is among the blocks CarvingTest expects a hit to leave unchanged, so this
        // printout shows the same block and a null block entity.
        level.m_7731_(panePos, Blocks.f_50185_.m_49966_(), 3);
        shoot(level, panePos);
        System.out.println("Hit on a glass pane: " + level.m_8055_(panePos).m_60734_() + ", block entity: " + level.m_7702_(panePos));

        // START is posted first to show it sends nothing; WorldTest expects queued block updates
        // to reach blockUpdates only in the END phase.
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        System.out.println("Block updates sent at the end of the tick: " + level.blockUpdates.size());
        BlockState damagedState = level.m_8055_(pos);
        // The loot builder carries the damaged block entity, from which the damaged block rebuilds
        // its original; WorldTest checks this with the vault's drops.
        LootParams.Builder loot = new LootParams.Builder().m_287289_(LootContextParams.f_81462_, level.m_7702_(pos));
        System.out.println("Drops of the damaged block: " + damagedState.m_287290_(loot));

        ModelManager.bake(modBus);
        BakedModel model = Minecraft.m_91087_().m_91289_().m_110910_(damagedState);
        // getModelData reads the voxel data at pos; with ModelData.EMPTY the model yields no quads
        // at all, as ClientTest checks.
        ModelData data = model.getModelData(level, pos, damagedState, ModelData.EMPTY);
        StringBuilder counts = new StringBuilder("Quads of the damaged block, culled by side:");
        // Each side's count is the quads culled against that side; the list for a null side holds
        // the walls inside carved holes.
        for (Direction side : Direction.values()) {
            counts.append(' ').append(side.name().toLowerCase()).append('=')
                    .append(model.getQuads(damagedState, side, RandomSource.m_216335_(0L), data, null).size());
        }
        counts.append("; unculled: ").append(model.getQuads(damagedState, null, RandomSource.m_216335_(0L), data, null).size());
        System.out.println(counts);
    }

    // A bullet flying north to south into the middle of the block's north face.
    private static void shoot(Level level, BlockPos pos) {
        // The hit point is the centre of the north face, z being the block's minimum; the bullet
        // starts half a block further north with a motion of one block south.
        Vec3 hit = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_());
        EntityKineticBullet bullet = new EntityKineticBullet(hit.m_82520_(0.0, 0.0, -0.5), new Vec3(0.0, 0.0, 1.0));
        MinecraftForge.EVENT_BUS.post(new AmmoHitBlockEvent(level, new BlockHitResult(hit, Direction.NORTH, pos, false), level.m_8055_(pos), bullet));
    }

    private static String idsOf(Set<ResourceLocation> ids) {
        return ids.stream().filter(id -> id.getNamespace().equals(RealisticBulletsMod.MOD_ID)).toList().toString();
    }
}
