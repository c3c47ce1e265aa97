/*
 * Tests the hit handling end to end. Most tests build a level with TestHost, post TACZ's
 * AmmoHitBlockEvent through TestHost.shoot, and then check the block, its DamagedBlockEntity and
 * its voxel mask. The remaining tests call VoxelVolume directly to make masks from block shapes,
 * trace a segment to its first filled voxel, and choose the voxel for an impact that misses the
 * mask. The blocks here are registered once, in static fields, into the shared registry. The one
 * test that narrows the mod list puts TestHost.WITH_TACZ back afterwards, so later tests still see
 * TACZ.
 */
package com.callaria;

import static com.callaria.TestHost.FROM_NORTH;
import static com.callaria.TestHost.POS;
import static com.callaria.TestHost.SOUTH;
import static com.callaria.TestHost.STONE;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callaria.block.DamagedBlock;
import com.callaria.block.entity.DamagedBlockEntity;
import com.callaria.init.ModBlocks;
import com.callaria.voxel.VoxelVolume;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractGlassBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.StainedGlassPaneBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.Test;

class CarvingTest {
    // Two voxels, (8, 8, 0) and (8, 8, 1), standing in water when wet.
    private static final Block PEBBLE = TestHost.register("pebble", new Pebble(false));
    private static final Block WET_PEBBLE = TestHost.register("wet_pebble", new Pebble(true));
    /**
     * WET_STONE reports water as its fluid, which lets the first test check that the damaged block
     * keeps WATERLOGGED.
     */
    private static final Block WET_STONE = TestHost.register("wet_stone", new Block(BlockBehaviour.Properties.m_284310_()) {
        @Override
        public FluidState m_5888_(BlockState state) {
            return Fluids.f_76193_.m_76068_(false);
        }
    });

    @Test
    void firstHitCarvesTheTracedVoxelAndKeepsTheOriginal() {
        Level level = TestHost.levelWith(STONE.m_49966_());
        TestHost.shoot(level, FROM_NORTH, SOUTH);

        BlockState state = level.m_8055_(POS);
        DamagedBlockEntity damaged = TestHost.damaged(level);
        assertSame(ModBlocks.DAMAGED_BLOCK.get(), state.m_60734_());
        assertFalse(state.m_61143_(DamagedBlock.WATERLOGGED));
        assertSame(STONE.m_49966_(), damaged.getOriginalState());
        // The bullet enters column (8, 8) from the north, so the first filled voxel on its path is
        // the front one, at z = 0.
        assertFalse(VoxelVolume.isFilled(damaged.getVoxels(), 8, 8, 0));
        // A block holds 16 x 16 x 16 = 4096 voxels, and one carved voxel leaves 4095.
        assertEquals(4095, VoxelVolume.countFilled(damaged.getVoxels()));
        // One changed-entity notification, for POS alone, is expected for the hit.
        assertEquals(List.of(POS), level.changedBlockEntities);

        Level wet = TestHost.levelWith(WET_STONE.m_49966_());
        TestHost.shoot(wet, FROM_NORTH, SOUTH);
        assertTrue(wet.m_8055_(POS).m_61143_(DamagedBlock.WATERLOGGED));
    }

    @Test
    void followUpHitsCarveOnUntilTheBlockClearsToAirOrWater() {
        for (Block pebble : List.of(PEBBLE, WET_PEBBLE)) {
            Level level = TestHost.levelWith(pebble.m_49966_());
            TestHost.shoot(level, FROM_NORTH, SOUTH);
            // A pebble has two voxels on the bullet's path, so one hit leaves 1 and the second
            // clears the block. It then becomes water if the original held water, air otherwise,
            // and loses its block entity.
            assertEquals(1, VoxelVolume.countFilled(TestHost.damaged(level).getVoxels()));
            TestHost.shoot(level, FROM_NORTH, SOUTH);
            assertSame(pebble == WET_PEBBLE ? Blocks.f_49990_ : Blocks.f_50016_, level.m_8055_(POS).m_60734_());
            assertNull(level.m_7702_(POS));
        }
    }

    @Test
    void aBulletThroughTheHoleIsCanceledAndCarvesNothing() {
        Level level = TestHost.levelWith(STONE.m_49966_());
        assertFalse(TestHost.shoot(level, FROM_NORTH, SOUTH).isCanceled());
        // The second hit point is POS.z - 0.5 + 0.53 = POS.z + 0.03, which is 0.48 of a voxel deep
        // and so lies inside the voxel (8, 8, 0) that the first shot carved. The event is canceled
        // and the count stays at 4095.
        assertTrue(TestHost.shoot(level, FROM_NORTH, new Vec3(0.0, 0.0, 0.53)).isCanceled());
        assertEquals(4095, VoxelVolume.countFilled(TestHost.damaged(level).getVoxels()));
    }

    @Test
    void glassPanesTaggedBlocksAirTheClientAndStaleHitsAreIgnored() {
        // The tag is in the callaria namespace and is bound by hand to one plain block, which must
        // then be left alone like the others in the list.
        TagKey<Block> noVoxelDamage = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("callaria", "no_voxel_damage"));
        Block tagged = TestHost.register("marked", new Block(BlockBehaviour.Properties.m_284310_()));
        noVoxelDamage.bind(tagged);
        // Iron bars given the HAT instrument are expected to be skipped, while the plain iron bars
        // registered at the end of this test are carved.
        Block hatBars = TestHost.register("chime_bars", new IronBarsBlock(BlockBehaviour.Properties.m_284310_().instrument(NoteBlockInstrument.HAT)));
        List<Block> ignored = List.of(
                TestHost.register("clear", new AbstractGlassBlock(BlockBehaviour.Properties.m_284310_()) {
                }),
                TestHost.register("tinted", new StainedGlassPaneBlock(BlockBehaviour.Properties.m_284310_())),
                Blocks.f_50185_, hatBars, tagged, Blocks.f_50016_,
                TestHost.register("tinted_glass", new Block(BlockBehaviour.Properties.m_284310_())),
                TestHost.register("window_pane", new Block(BlockBehaviour.Properties.m_284310_())));
        for (Block block : ignored) {
            assertUntouched(TestHost.levelWith(block.m_49966_()), block);
        }

        // On a client-side level even stone is left alone.
        Level client = TestHost.level(true);
        client.m_7731_(POS, STONE.m_49966_(), 3);
        assertUntouched(client, STONE);
        Level stale = TestHost.levelWith(STONE.m_49966_());
        // The event names PEBBLE as the hit state while STONE stands at POS, so this stale hit
        // must carve nothing.
        TestHost.shoot(stale, PEBBLE.m_49966_(), FROM_NORTH, SOUTH);
        assertNull(stale.m_7702_(POS));

        // ModList is global; without tacz the handler leaves stone alone, and the finally block
        // restores the TACZ list so the other tests keep it.
        ModList.set(Set.of("minecraft", "forge"));
        try {
            assertUntouched(TestHost.levelWith(STONE.m_49966_()), STONE);
        } finally {
            ModList.set(TestHost.WITH_TACZ);
        }

        Block bars = TestHost.register("iron_bars", new IronBarsBlock(BlockBehaviour.Properties.m_284310_()));
        Level carved = TestHost.levelWith(bars.m_49966_());
        TestHost.shoot(carved, FROM_NORTH, SOUTH);
        assertSame(ModBlocks.DAMAGED_BLOCK.get(), carved.m_8055_(POS).m_60734_());
    }

    /**
     * A hit must leave the same block and no block entity; the message supplier names the block
     * when a block in the list fails.
     */
    private static void assertUntouched(Level level, Block block) {
        TestHost.shoot(level, FROM_NORTH, SOUTH);
        assertSame(block, level.m_8055_(POS).m_60734_(), () -> "hit on " + block);
        assertNull(level.m_7702_(POS), () -> "hit on " + block);
    }

    @Test
    void theOriginalBlockEntityComesBackWithItsData() {
        // The vault's entity holds 7 gold before the hit; the original rebuilt from the damaged
        // entity must bring back both the 7 and POS.
        Level level = TestHost.levelWith(TestHost.VAULT.m_49966_());
        ((TestHost.VaultEntity) level.m_7702_(POS)).gold = 7;
        TestHost.shoot(level, FROM_NORTH, SOUTH);

        TestHost.VaultEntity original = assertInstanceOf(TestHost.VaultEntity.class, TestHost.damaged(level).createOriginalBlockEntity());
        assertEquals(7, original.gold);
        assertEquals(POS, original.m_58899_());
    }

    @Test
    void aMaskIsTheShapeAtItsPosition() {
        Block slab = new Block(BlockBehaviour.Properties.m_284310_()) {
            @Override
            public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
                return Shapes.m_83048_(0.0, 0.0, 0.0, 1.0, 0.5, 1.0);
            }
        };
        // The slab covers y 0 to 0.5, so the mask holds 16 x 8 x 16 = 2048 voxels: (15, 7, 15) is
        // in it, and (0, 8, 0), the first voxel of the upper half, is not.
        long[] mask = VoxelVolume.createMask(TestHost.level(false), POS, slab.m_49966_());
        assertEquals(2048, VoxelVolume.countFilled(mask));
        assertTrue(VoxelVolume.isFilled(mask, 15, 7, 15));
        assertFalse(VoxelVolume.isFilled(mask, 0, 8, 0));

        // A post that stands in the half of the block that its position gives, as an offset block does.
        Block post = new Block(BlockBehaviour.Properties.m_284310_()) {
            @Override
            public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
                // (x & 1) / 2 is 0.5 for POS.x = 3 and 0 for x = 4, so the post fills voxels x
                // 8..15 at POS and x 0..7 at (4, 64, -2); the two asserts show that createMask
                // hands the real position to the shape.
                double minX = (pos.m_123341_() & 1) / 2.0;
                return Shapes.m_83048_(minX, 0.0, 0.0, minX + 0.5, 1.0, 1.0);
            }
        };
        assertTrue(VoxelVolume.isFilled(VoxelVolume.createMask(TestHost.level(false), POS, post.m_49966_()), 15, 0, 0));
        assertTrue(VoxelVolume.isFilled(VoxelVolume.createMask(TestHost.level(false), new BlockPos(4, 64, -2), post.m_49966_()), 0, 0, 0));
    }

    @Test
    void aDiagonalTraceFindsTheNearestFilledVoxelOnItsPath() {
        // (10, 6, 2) lies just above the path and must be passed over: the path moves 3, 2 and 1
        // voxels in x, y and z per step and reaches y = 6 only past x = 11.
        long[] mask = VoxelVolume.emptyMask();
        fill(mask, 10, 5, 2);
        fill(mask, 13, 7, 3);
        fill(mask, 10, 6, 2);
        // From outside the block through the centres of voxels (10, 5, 2) and (13, 7, 3).
        Vec3 start = local(10.5 - 3 * 3, 5.5 - 2 * 3, 2.5 - 3);
        Vec3 end = local(13.5 + 3 * 3, 7.5 + 2 * 3, 3.5 + 3);
        // Clearing each hit in turn checks that the nearest filled voxel comes first, then the
        // next one, and null once the path is empty.
        assertArrayEquals(new int[]{10, 5, 2}, VoxelVolume.traceFirstFilledVoxel(mask, POS, start, end));
        VoxelVolume.clear(mask, 10, 5, 2);
        assertArrayEquals(new int[]{13, 7, 3}, VoxelVolume.traceFirstFilledVoxel(mask, POS, start, end));
        VoxelVolume.clear(mask, 13, 7, 3);
        assertNull(VoxelVolume.traceFirstFilledVoxel(mask, POS, start, end));
    }

    @Test
    void anImpactOffTheMaskFallsBackAlongTheAxisThenToTheNearestVoxel() {
        long[] mask = VoxelVolume.emptyMask();
        fill(mask, 0, 0, 0);
        // The impact is the middle of the north face, column (8, 8) at z = 0, where no voxel is
        // filled.
        Vec3 hit = local(8.0, 8.0, 0.0);
        // With (0, 0, 0) as the only filled voxel it is still returned rather than null; (9, 7,
        // 12) is then preferred to it, and (8, 8, 14), straight behind the impact on the face's
        // axis, wins over both despite its depth.
        assertArrayEquals(new int[]{0, 0, 0}, VoxelVolume.findImpactVoxel(mask, POS, hit, Direction.NORTH));
        fill(mask, 9, 7, 12);
        assertArrayEquals(new int[]{9, 7, 12}, VoxelVolume.findImpactVoxel(mask, POS, hit, Direction.NORTH));
        fill(mask, 8, 8, 14);
        assertArrayEquals(new int[]{8, 8, 14}, VoxelVolume.findImpactVoxel(mask, POS, hit, Direction.NORTH));
    }

    private static void fill(long[] mask, int x, int y, int z) {
        // The layout this test assumes VoxelVolume uses is x in bits 0-3, z in bits 4-7 and y in
        // bits 8-11. For (10, 5, 2) the index is 1280 + 32 + 10 = 1322, which is long 1322 >> 6 =
        // 20, bit 1322 & 63 = 42.
        int index = (y << 8) | (z << 4) | x;
        mask[index >> 6] |= 1L << (index & 63);
    }

    // A point of the block at POS, in voxel units.
    private static Vec3 local(double x, double y, double z) {
        // For example, local(8, 8, 0) is (3.5, 64.5, -2.0), the centre of POS's north face.
        return new Vec3(POS.m_123341_() + x / 16.0, POS.m_123342_() + y / 16.0, POS.m_123343_() + z / 16.0);
    }

    private static final class Pebble extends Block {
        /**
         * When wet, the pebble reports water as its fluid, so its damaged form is waterlogged and
         * clears to water.
         */
        private final boolean wet;

        Pebble(boolean wet) {
            super(BlockBehaviour.Properties.m_284310_());
            this.wet = wet;
        }

        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            // The box spans 0.5 to 0.5625 in x and y and 0 to 0.125 in z: one voxel wide and tall,
            // two deep.
            return Shapes.m_83048_(0.5, 0.5, 0.0, 0.5625, 0.5625, 0.125);
        }

        @Override
        public FluidState m_5888_(BlockState state) {
            return wet ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state);
        }
    }
}
