/*
 * Tests the client side of the damaged block: the model that wraps it, the quads built from its
 * voxel data, its render types and particle icon, and the cache of built models. The static block
 * bakes all models once on TestHost.MOD_BUS before any test runs, and keeps the stone model and
 * the damaged model. cornerCarved builds the model data the quad tests read: it sets a damaged
 * block, fills its entity with a nearly full stone mask, and asks the damaged model for its data.
 */
package com.callaria;

import static com.callaria.TestHost.DAMAGED;
import static com.callaria.TestHost.POS;
import static com.callaria.TestHost.STONE;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callaria.block.entity.DamagedBlockEntity;
import com.callaria.client.model.DamageQuadModelCache;
import com.callaria.client.model.DamagedBlockBakedModel;
import com.callaria.voxel.DamageModelData;
import com.callaria.voxel.VoxelVolume;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.model.data.ModelData;

import org.junit.jupiter.api.Test;

class ClientTest {
    private static final BakedModel STONE_MODEL;
    private static final BakedModel DAMAGED_MODEL;

    static {
        ModelManager.bake(TestHost.MOD_BUS);
        STONE_MODEL = model(STONE.m_49966_());
        DAMAGED_MODEL = model(DAMAGED.m_49966_());
    }

    private static BakedModel model(BlockState state) {
        return Minecraft.m_91087_().m_91289_().m_110910_(state);
    }

    private static List<BakedQuad> quads(BakedModel model, Direction side, ModelData data, RenderType renderType) {
        return model.getQuads(DAMAGED.m_49966_(), side, RandomSource.m_216335_(0L), data, renderType);
    }

    // The model data of a stone block whose corner voxel (0, 0, 0) is carved, as the renderer reads it.
    private static ModelData cornerCarved() {
        Level level = TestHost.levelWith(DAMAGED.m_49966_());
        // 64 longs of 64 bits hold the 4096 voxels; -1L sets every bit, so only the cleared corner
        // ends up empty.
        long[] mask = new long[64];
        Arrays.fill(mask, -1L);
        VoxelVolume.clear(mask, 0, 0, 0);
        TestHost.damaged(level).initialize(STONE.m_49966_(), null, mask);
        return DAMAGED_MODEL.getModelData(level, POS, DAMAGED.m_49966_(), ModelData.EMPTY);
    }

    @Test
    void bothStatesOfTheDamagedBlockAreWrapped() {
        // Each state from m_61056_ must map to the wrapping model, while stone keeps a model of
        // its own.
        for (BlockState state : DAMAGED.m_49965_().m_61056_()) {
            assertInstanceOf(DamagedBlockBakedModel.class, model(state));
        }
        assertFalse(STONE_MODEL instanceof DamagedBlockBakedModel);
    }

    @Test
    void aCarvedCornerShowsTheFacesAroundItTexturedAsTheOriginal() {
        ModelData data = cornerCarved();
        int[] culled = new int[6];
        for (Direction side : Direction.values()) {
            culled[side.ordinal()] = quads(DAMAGED_MODEL, side, data, null).size();
        }
        // In Direction order (DOWN, UP, NORTH, SOUTH, WEST, EAST), the three faces touching the
        // carved corner come out as two quads each around the hole, and the three others as one
        // whole quad.
        assertArrayEquals(new int[]{2, 1, 2, 1, 2, 1}, culled);

        List<BakedQuad> inner = quads(DAMAGED_MODEL, null, data, null);
        // The unculled quads are the three walls of the hole: the faces of the neighbouring voxels
        // that look down, north and west into it.
        assertEquals(List.of(Direction.DOWN, Direction.NORTH, Direction.WEST), inner.stream().map(BakedQuad::m_111306_).toList());
        TextureAtlasSprite sprite = STONE_MODEL.getParticleIcon(ModelData.EMPTY);
        for (BakedQuad quad : inner) {
            assertSame(sprite, quad.m_173410_());
            assertFalse(quad.m_111304_());
            assertTrue(quad.m_111307_());
            // The test reads each vertex as 8 ints, with x, y and z as float bits at 0-2 and u and
            // v at 4 and 5. On the quad's own axis the coordinate must be 1/16, the far side of
            // the hole, and the other coordinates 0 or 1/16.
            int axis = quad.m_111306_().m_122434_().ordinal();
            for (int vertex = 0; vertex < 4; vertex++) {
                float[] xyz = new float[3];
                for (int i = 0; i < 3; i++) {
                    xyz[i] = Float.intBitsToFloat(quad.m_111303_()[vertex * 8 + i]);
                    assertEquals(i == axis ? 1.0F / 16.0F : xyz[i], xyz[i]);
                    assertTrue(xyz[i] == 0.0F || xyz[i] == 1.0F / 16.0F);
                }
                float u = Float.intBitsToFloat(quad.m_111303_()[vertex * 8 + 4]);
                float v = Float.intBitsToFloat(quad.m_111303_()[vertex * 8 + 5]);
                if (quad.m_111306_() == Direction.NORTH) {
                    // The original's north face runs its texture from east to west.
                    assertEquals(sprite.m_118367_((1.0F - xyz[0]) * 16.0F), u, 1.0e-6F);
                    assertEquals(sprite.m_118393_((1.0F - xyz[1]) * 16.0F), v, 1.0e-6F);
                }
                assertTrue(u >= sprite.m_118367_(0.0) && u <= sprite.m_118367_(16.0) && v >= sprite.m_118393_(0.0) && v <= sprite.m_118393_(16.0));
            }
        }
    }

    @Test
    void withoutDamageDataTheModelIsEmpty() {
        // ModelData.EMPTY carries no damage data, so both the side list and the unculled list are
        // empty and no render type is offered.
        assertTrue(quads(DAMAGED_MODEL, null, ModelData.EMPTY, null).isEmpty());
        assertTrue(quads(DAMAGED_MODEL, Direction.UP, ModelData.EMPTY, null).isEmpty());
        assertFalse(DAMAGED_MODEL.getRenderTypes(DAMAGED.m_49966_(), RandomSource.m_216335_(0L), ModelData.EMPTY).iterator().hasNext());
    }

    @Test
    void quadsComeOnlyForTheOriginalsRenderType() {
        ModelData data = cornerCarved();
        // The first render type offered is m_110451_, as for the stone original; quads come for
        // that type and none for any other, such as the cutout type made here.
        assertEquals(List.of(RenderType.m_110451_()), List.of(DAMAGED_MODEL.getRenderTypes(DAMAGED.m_49966_(), RandomSource.m_216335_(0L), data).iterator().next()));
        assertEquals(1, quads(DAMAGED_MODEL, Direction.UP, data, RenderType.m_110451_()).size());
        assertTrue(quads(DAMAGED_MODEL, Direction.UP, data, new RenderType("cutout") {
        }).isEmpty());
    }

    @Test
    void theParticleIconIsTheOriginals() {
        assertSame(STONE_MODEL.getParticleIcon(), DAMAGED_MODEL.getParticleIcon(cornerCarved()));
        // Without damage data the icon is not stone's, so it depends on the original named in the
        // data.
        assertNotSame(STONE_MODEL.getParticleIcon(), DAMAGED_MODEL.getParticleIcon(ModelData.EMPTY));
    }

    @Test
    void bakingCompletedClearsTheBuiltModels() {
        DamageModelData data = cornerCarved().get(DamagedBlockEntity.DAMAGE_MODEL_PROPERTY);
        // Built models are cached per data: asking twice gives the same object until
        // BakingCompleted on the mod bus empties the cache, after which a new one is built.
        DamageQuadModelCache.CompiledModel built = DamageQuadModelCache.getOrBuildModel(data);
        assertSame(built, DamageQuadModelCache.getOrBuildModel(data));
        TestHost.MOD_BUS.post(new ModelEvent.BakingCompleted());
        assertNotSame(built, DamageQuadModelCache.getOrBuildModel(data));
    }
}
