/*
 * Turns a block's damage voxel grid into baked quads that reuse the textures of the block it
 * replaces, and caches each result in a bounded least-recently-used map. getOrBuildModel keys the
 * cache on the DamageModelData; on a miss, buildModel takes one render type, texture, tint, shade
 * and UV mapping per face from the original block's baked model. It then greedy-meshes the exposed
 * voxel faces of every slice and bakes each rectangle into a quad. Quads on the block's outer
 * boundary are bucketed by direction so they can be culled, and all others go in a single unculled
 * list.
 */
package com.callaria.client.model;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.callaria.init.ModBlocks;
import com.callaria.voxel.DamageModelData;
import com.callaria.voxel.VoxelVolume;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.IForgeBakedModel;
import net.minecraftforge.client.model.IQuadTransformer;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.client.model.pipeline.QuadBakingVertexConsumer;

public final class DamageQuadModelCache {
    private static final int MAX_MESH_CACHE_SIZE = 4096;
    private static final float UV_EPSILON = 1.0E-6F;
    /**
     * Access-ordered LinkedHashMap, so each get or computeIfAbsent moves its entry to the most
     * recent end. Every use here takes the map's own lock, so a lookup and the build it triggers
     * act as one step.
     */
    private static final Map<ModelCacheKey, CompiledModel> MODEL_CACHE = Collections.synchronizedMap(new LinkedHashMap<ModelCacheKey, CompiledModel>(256, 0.75F, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<ModelCacheKey, CompiledModel> eldest) {
            // Evict the least recently accessed model once the cache is full.
            return size() > MAX_MESH_CACHE_SIZE;
        }
    });

    private DamageQuadModelCache() {
    }

    public static void clearCaches() {
        synchronized (MODEL_CACHE) {
            MODEL_CACHE.clear();
        }
    }

    /**
     * Equal model data maps to one shared CompiledModel, because the key record's equality
     * delegates to DamageModelData. A miss builds the mesh while the lock is held, so concurrent
     * callers never build the same key twice.
     */
    public static CompiledModel getOrBuildModel(DamageModelData modelData) {
        ModelCacheKey cacheKey = new ModelCacheKey(modelData);
        synchronized (MODEL_CACHE) {
            return MODEL_CACHE.computeIfAbsent(cacheKey, DamageQuadModelCache::buildModel);
        }
    }

    /**
     * The model is empty in two cases: the original state fails the m_60795_ check, or it is the
     * damaged block itself. Skipping the damaged block stops it from sampling its own model as a
     * texture source. Once the render type and face textures are resolved, each of the six
     * directions is meshed into its own culled bucket or into the shared unculled list.
     */
    private static CompiledModel buildModel(ModelCacheKey cacheKey) {
        DamageModelData modelData = cacheKey.modelData();
        BlockState originalState = modelData.originalState();
        if (originalState.m_60795_() || originalState.m_60734_() == ModBlocks.DAMAGED_BLOCK.get()) {
            return CompiledModel.empty();
        }

        BlockRenderDispatcher blockRenderer = Minecraft.m_91087_().m_91289_();
        BakedModel originalModel = blockRenderer.m_110910_(originalState);
        long modelSeed = modelData.modelSeed();
        RenderType renderType = pickRenderType(originalModel, originalState, modelSeed);
        boolean ambientOcclusion = originalModel.useAmbientOcclusion(originalState, renderType);
        FaceTextures faceTextures = createFaceTextures(originalModel, originalState, modelSeed, renderType, ambientOcclusion);
        long[] voxels = modelData.voxels();
        List<BakedQuad>[] culledQuads = createQuadBuckets();
        List<BakedQuad> unculledQuads = new ArrayList<>();

        for (Direction direction : Direction.values()) {
            appendDirectionQuads(voxels, direction, faceTextures, modelData, culledQuads[direction.ordinal()], unculledQuads);
        }

        // If no face was exposed, the code reuses the shared empty form and does not keep six
        // empty per-direction copies.
        if (unculledQuads.isEmpty() && areAllEmpty(culledQuads)) {
            return CompiledModel.empty();
        }

        return new CompiledModel(freezeQuadBuckets(culledQuads), List.copyOf(unculledQuads), renderType);
    }

    /**
     * Returns the first render type the original model reports for this seed. If the model reports
     * none, it falls back to RenderType.m_110451_.
     */
    private static RenderType pickRenderType(BakedModel model, BlockState state, long modelSeed) {
        for (RenderType renderType : model.getRenderTypes(state, RandomSource.m_216335_(modelSeed), ModelData.EMPTY)) {
            return renderType;
        }
        return RenderType.m_110451_();
    }

    /**
     * Resolves the sprite, tint, shade and UV mapping once per direction, so every quad of a face
     * shares one material. The particle sprite is used for any side that has no quad of its own.
     */
    private static FaceTextures createFaceTextures(BakedModel model, BlockState state, long modelSeed, RenderType renderType, boolean ambientOcclusion) {
        TextureAtlasSprite particle = model.getParticleIcon(ModelData.EMPTY);
        FaceMaterial[] faces = new FaceMaterial[Direction.values().length];
        for (Direction direction : Direction.values()) {
            faces[direction.ordinal()] = pickFaceMaterial(model, state, direction, particle, modelSeed, renderType, ambientOcclusion);
        }
        return new FaceTextures(faces);
    }

    /**
     * With no source quad, the face gets tint -1, shade true and a UV mapping taken from block
     * coordinates. Otherwise it copies the quad's sprite, shade and tint, with -1 when the quad is
     * untinted, and fits a mapping to its vertices.
     */
    private static FaceMaterial pickFaceMaterial(IForgeBakedModel model, BlockState state, Direction direction, TextureAtlasSprite fallback, long modelSeed, RenderType renderType, boolean ambientOcclusion) {
        BakedQuad quad = firstFaceQuad(model, state, direction, modelSeed, renderType);
        if (quad == null) {
            return new FaceMaterial(fallback, -1, new FallbackUvMapper(direction), true, ambientOcclusion);
        }

        return new FaceMaterial(
                quad.m_173410_(),
                quad.m_111304_() ? quad.m_111305_() : -1,
                createUvMapper(direction, quad),
                quad.m_111307_(),
                ambientOcclusion
        );
    }

    @Nullable
    private static BakedQuad firstFaceQuad(IForgeBakedModel model, BlockState state, Direction direction, long modelSeed, RenderType renderType) {
        List<BakedQuad> directionalQuads = model.getQuads(state, direction, RandomSource.m_216335_(modelSeed), ModelData.EMPTY, renderType);
        if (!directionalQuads.isEmpty()) {
            return directionalQuads.get(0);
        }

        for (BakedQuad quad : model.getQuads(state, null, RandomSource.m_216335_(modelSeed), ModelData.EMPTY, renderType)) {
            if (quad.m_111306_() == direction) {
                return quad;
            }
        }

        return null;
    }

    /**
     * Tries every choice of origin vertex plus an unordered pair of the other three vertices until
     * one trio spans the face plane. For a rectangle, the first trio (0, 1, 2) already works. If
     * all trios are collinear or degenerate, it falls back to the block-coordinate mapping.
     */
    private static UvMapper createUvMapper(Direction direction, BakedQuad quad) {
        PlanePoint[] points = extractPlanePoints(direction, quad);
        for (int baseIndex = 0; baseIndex < points.length; baseIndex++) {
            for (int firstIndex = 0; firstIndex < points.length; firstIndex++) {
                if (firstIndex == baseIndex) {
                    continue;
                }

                for (int secondIndex = firstIndex + 1; secondIndex < points.length; secondIndex++) {
                    if (secondIndex == baseIndex) {
                        continue;
                    }

                    UvMapper mapper = tryCreateAffineMapper(direction, points[baseIndex], points[firstIndex], points[secondIndex]);
                    if (mapper != null) {
                        return mapper;
                    }
                }
            }
        }

        return new FallbackUvMapper(direction);
    }

    /**
     * Reads position and first UV of each of the four vertices, using the Forge element offsets
     * and a stride of a quarter of the packed array. Each position is then projected onto the face
     * plane.
     */
    private static PlanePoint[] extractPlanePoints(Direction direction, BakedQuad quad) {
        int[] vertices = quad.m_111303_();
        int stride = vertices.length / 4;
        PlanePoint[] points = new PlanePoint[4];
        for (int vertex = 0; vertex < 4; vertex++) {
            int offset = vertex * stride;
            float x = Float.intBitsToFloat(vertices[offset + IQuadTransformer.POSITION]);
            float y = Float.intBitsToFloat(vertices[offset + IQuadTransformer.POSITION + 1]);
            float z = Float.intBitsToFloat(vertices[offset + IQuadTransformer.POSITION + 2]);
            float u = Float.intBitsToFloat(vertices[offset + IQuadTransformer.UV0]);
            float v = Float.intBitsToFloat(vertices[offset + IQuadTransformer.UV0 + 1]);
            float[] plane = project(direction, x, y, z);
            points[vertex] = new PlanePoint(plane[0], plane[1], u, v);
        }
        return points;
    }

    @Nullable
    private static UvMapper tryCreateAffineMapper(Direction direction, PlanePoint origin, PlanePoint first, PlanePoint second) {
        float da1 = first.a() - origin.a();
        float db1 = first.b() - origin.b();
        float da2 = second.a() - origin.a();
        float db2 = second.b() - origin.b();
        float determinant = da1 * db2 - db1 * da2;
        if (Math.abs(determinant) < UV_EPSILON) {
            return null;
        }

        float du1 = first.u() - origin.u();
        float du2 = second.u() - origin.u();
        float dv1 = first.v() - origin.v();
        float dv2 = second.v() - origin.v();

        float invDeterminant = 1.0F / determinant;
        float uA = (du1 * db2 - db1 * du2) * invDeterminant;
        float uB = (da1 * du2 - du1 * da2) * invDeterminant;
        float vA = (dv1 * db2 - db1 * dv2) * invDeterminant;
        float vB = (da1 * dv2 - dv1 * da2) * invDeterminant;
        float baseU = origin.u() - uA * origin.a() - uB * origin.b();
        float baseV = origin.v() - vA * origin.a() - vB * origin.b();
        return new AffineUvMapper(direction, baseU, uA, uB, baseV, vA, vB);
    }

    /**
     * Greedy meshing per slice. Starting at each unvisited exposed cell in v-then-u order, the run
     * is extended along u, then grown row by row while the whole width stays exposed and
     * unvisited. Example: exposed cells u 0..2 on rows v 0..1 become one quad of width 3 and
     * height 2, and those six cells are marked visited. The visited grid is fresh for each slice
     * because faces on different slices never merge.
     */
    private static void appendDirectionQuads(long[] voxels, Direction direction, FaceTextures faceTextures, DamageModelData modelData, List<BakedQuad> culledQuads, List<BakedQuad> unculledQuads) {
        for (int slice = 0; slice < VoxelVolume.SIZE; slice++) {
            FaceMaterial material = faceTextures.forFace(direction);
            boolean outerFace = isOuterSlice(direction, slice);
            boolean[][] visited = new boolean[VoxelVolume.SIZE][VoxelVolume.SIZE];

            for (int v = 0; v < VoxelVolume.SIZE; v++) {
                for (int u = 0; u < VoxelVolume.SIZE; u++) {
                    if (visited[v][u] || !hasExposedFace(voxels, direction, slice, u, v)) {
                        continue;
                    }

                    int width = 1;
                    while (u + width < VoxelVolume.SIZE && !visited[v][u + width] && hasExposedFace(voxels, direction, slice, u + width, v)) {
                        width++;
                    }

                    int height = 1;
                    while (v + height < VoxelVolume.SIZE) {
                        boolean fullRow = true;
                        for (int scan = 0; scan < width; scan++) {
                            if (visited[v + height][u + scan] || !hasExposedFace(voxels, direction, slice, u + scan, v + height)) {
                                fullRow = false;
                                break;
                            }
                        }
                        if (!fullRow) {
                            break;
                        }
                        height++;
                    }

                    for (int markV = v; markV < v + height; markV++) {
                        for (int markU = u; markU < u + width; markU++) {
                            visited[markV][markU] = true;
                        }
                    }

                    BakedQuad quad = buildQuad(direction, slice, u, v, width, height, material, modelData);
                    // Only faces on the block's boundary slab for this direction can be hidden by
                    // a neighbouring block. They go in the per-direction bucket, and interior
                    // faces in the list served for a null side.
                    if (outerFace) {
                        culledQuads.add(quad);
                    } else {
                        unculledQuads.add(quad);
                    }
                }
            }
        }
    }

    /**
     * Maps (slice, u, v) back to voxel coordinates using the same axes as project. A face is
     * exposed when its voxel is filled and the neighbour one step along direction is not. Example:
     * UP, slice 5, u 2, v 7 checks that (2,5,7) is filled and (2,6,7) is not.
     */
    private static boolean hasExposedFace(long[] voxels, Direction direction, int slice, int u, int v) {
        int x;
        int y;
        int z;
        switch (direction) {
            case DOWN, UP -> {
                x = u;
                y = slice;
                z = v;
            }
            case NORTH, SOUTH -> {
                x = u;
                y = v;
                z = slice;
            }
            case WEST, EAST -> {
                x = slice;
                y = v;
                z = u;
            }
            default -> throw new IllegalStateException("Unexpected direction: " + direction);
        }

        return VoxelVolume.isFilled(voxels, x, y, z)
                && !VoxelVolume.isFilled(voxels, x + direction.m_122429_(), y + direction.m_122430_(), z + direction.m_122431_());
    }

    /**
     * DOWN, NORTH and WEST face toward the low end of their axis, so their outer slab is slice 0.
     * The other three face the high end, so theirs is the last slice.
     */
    private static boolean isOuterSlice(Direction direction, int slice) {
        return switch (direction) {
            case DOWN, NORTH, WEST -> slice == 0;
            case UP, SOUTH, EAST -> slice == VoxelVolume.SIZE - 1;
        };
    }

    /**
     * Sets all per-quad state on the buffered baker before emitting the four vertices. The quad is
     * read back once the fourth vertex ends.
     */
    private static BakedQuad buildQuad(Direction direction, int slice, int u, int v, int width, int height, FaceMaterial material, DamageModelData modelData) {
        Bounds bounds = Bounds.forFace(direction, slice, u, v, width, height);
        QuadBakingVertexConsumer.Buffered buffer = new QuadBakingVertexConsumer.Buffered();
        buffer.setDirection(direction);
        buffer.setTintIndex(material.tintIndex());
        buffer.setSprite(material.sprite());
        buffer.setShade(material.shade());
        buffer.setHasAmbientOcclusion(material.ambientOcclusion());
        emitFace(buffer, direction, bounds.minX(), bounds.minY(), bounds.minZ(), bounds.maxX(), bounds.maxY(), bounds.maxZ(), material,
                (float) modelData.offsetX(), (float) modelData.offsetY(), (float) modelData.offsetZ());
        return buffer.getQuad();
    }

    /**
     * Each case lists the four corners of the face on the side of the box that direction points
     * to. For example, DOWN uses minY only and EAST uses maxX only.
     */
    private static void emitFace(VertexConsumer buffer, Direction direction, float minX, float minY, float minZ, float maxX, float maxY, float maxZ, FaceMaterial material, float offsetX, float offsetY, float offsetZ) {
        switch (direction) {
            case DOWN -> emitQuad(buffer, direction, material, offsetX, offsetY, offsetZ,
                    minX, minY, minZ, maxX, minY, minZ, maxX, minY, maxZ, minX, minY, maxZ);
            case UP -> emitQuad(buffer, direction, material, offsetX, offsetY, offsetZ,
                    minX, maxY, maxZ, maxX, maxY, maxZ, maxX, maxY, minZ, minX, maxY, minZ);
            case NORTH -> emitQuad(buffer, direction, material, offsetX, offsetY, offsetZ,
                    maxX, minY, minZ, minX, minY, minZ, minX, maxY, minZ, maxX, maxY, minZ);
            case SOUTH -> emitQuad(buffer, direction, material, offsetX, offsetY, offsetZ,
                    minX, minY, maxZ, maxX, minY, maxZ, maxX, maxY, maxZ, minX, maxY, maxZ);
            case WEST -> emitQuad(buffer, direction, material, offsetX, offsetY, offsetZ,
                    minX, minY, minZ, minX, minY, maxZ, minX, maxY, maxZ, minX, maxY, minZ);
            case EAST -> emitQuad(buffer, direction, material, offsetX, offsetY, offsetZ,
                    maxX, minY, maxZ, maxX, minY, minZ, maxX, maxY, minZ, maxX, maxY, maxZ);
        }
    }

    private static void emitQuad(VertexConsumer buffer, Direction direction, FaceMaterial material, float offsetX, float offsetY, float offsetZ,
                                 float x0, float y0, float z0, float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3) {
        emitVertex(buffer, direction, material, x0, y0, z0, offsetX, offsetY, offsetZ);
        emitVertex(buffer, direction, material, x1, y1, z1, offsetX, offsetY, offsetZ);
        emitVertex(buffer, direction, material, x2, y2, z2, offsetX, offsetY, offsetZ);
        emitVertex(buffer, direction, material, x3, y3, z3, offsetX, offsetY, offsetZ);
    }

    /**
     * The UVs are computed from the unshifted position, while the emitted position adds the model
     * offset. This keeps the texture tied to the voxel grid whatever the offset is. Colour is
     * opaque white and the normal is the direction's unit step.
     */
    private static void emitVertex(VertexConsumer buffer, Direction direction, FaceMaterial material, float x, float y, float z, float offsetX, float offsetY, float offsetZ) {
        buffer.m_5483_(x + offsetX, y + offsetY, z + offsetZ)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(material.uvMapper().u(x, y, z, material.sprite()), material.uvMapper().v(x, y, z, material.sprite()))
                .m_7120_(0, 0)
                .m_5601_(direction.m_122429_(), direction.m_122430_(), direction.m_122431_())
                .m_5752_();
    }

    /**
     * Drops the axis along the face normal. The remaining pair matches the (u, v) axes that
     * hasExposedFace and Bounds use for that direction.
     */
    private static float[] project(Direction direction, float x, float y, float z) {
        return switch (direction) {
            case DOWN, UP -> new float[]{x, z};
            case NORTH, SOUTH -> new float[]{x, y};
            case WEST, EAST -> new float[]{z, y};
        };
    }

    private static List<BakedQuad>[] createQuadBuckets() {
        @SuppressWarnings("unchecked")
        List<BakedQuad>[] buckets = (List<BakedQuad>[]) new List[Direction.values().length];
        for (Direction direction : Direction.values()) {
            buckets[direction.ordinal()] = new ArrayList<>();
        }
        return buckets;
    }

    /**
     * Replaces each bucket in place with an unmodifiable copy and returns the same array. The
     * array itself stays writable.
     */
    private static List<BakedQuad>[] freezeQuadBuckets(List<BakedQuad>[] buckets) {
        for (Direction direction : Direction.values()) {
            buckets[direction.ordinal()] = List.copyOf(buckets[direction.ordinal()]);
        }
        return buckets;
    }

    private static boolean areAllEmpty(List<BakedQuad>[] buckets) {
        for (Direction direction : Direction.values()) {
            if (!buckets[direction.ordinal()].isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * quads(null) returns the interior faces. A side returns the boundary faces that the renderer
     * may cull against that neighbour.
     */
    public record CompiledModel(List<BakedQuad>[] culledQuads, List<BakedQuad> unculledQuads, RenderType renderType) {
        private static CompiledModel empty() {
            return new CompiledModel(freezeQuadBuckets(createQuadBuckets()), List.of(), RenderType.m_110451_());
        }

        public List<BakedQuad> quads(@Nullable Direction side) {
            return side == null ? unculledQuads : culledQuads[side.ordinal()];
        }
    }

    private record ModelCacheKey(DamageModelData modelData) {
    }

    private record FaceTextures(FaceMaterial[] faces) {
        private FaceMaterial forFace(Direction direction) {
            return faces[direction.ordinal()];
        }
    }

    private record FaceMaterial(TextureAtlasSprite sprite, int tintIndex, UvMapper uvMapper, boolean shade, boolean ambientOcclusion) {
    }

    private interface UvMapper {
        float u(float x, float y, float z, TextureAtlasSprite sprite);

        float v(float x, float y, float z, TextureAtlasSprite sprite);
    }

    private record PlanePoint(float a, float b, float u, float v) {
    }

    /**
     * Evaluates the fitted plane equation at the vertex's projected position. The sprite argument
     * is not needed, because the coefficients already map to atlas coordinates.
     */
    private record AffineUvMapper(Direction direction, float baseU, float uA, float uB, float baseV, float vA, float vB) implements UvMapper {
        @Override
        public float u(float x, float y, float z, TextureAtlasSprite sprite) {
            float[] plane = project(direction, x, y, z);
            return baseU + uA * plane[0] + uB * plane[1];
        }

        @Override
        public float v(float x, float y, float z, TextureAtlasSprite sprite) {
            float[] plane = project(direction, x, y, z);
            return baseV + vA * plane[0] + vB * plane[1];
        }
    }

    /**
     * Maps the face from block coordinates scaled to 0..16 through the sprite's m_118367_ and
     * m_118393_. On side faces the vertical coordinate is flipped with 1 - y, so the top edge of
     * the block receives the lowest v input.
     */
    private record FallbackUvMapper(Direction direction) implements UvMapper {
        @Override
        public float u(float x, float y, float z, TextureAtlasSprite sprite) {
            return switch (direction) {
                case DOWN, UP, NORTH, SOUTH -> sprite.m_118367_(x * 16.0F);
                case WEST, EAST -> sprite.m_118367_(z * 16.0F);
            };
        }

        @Override
        public float v(float x, float y, float z, TextureAtlasSprite sprite) {
            return switch (direction) {
                case DOWN, UP -> sprite.m_118393_(z * 16.0F);
                case NORTH, SOUTH, WEST, EAST -> sprite.m_118393_((1.0F - y) * 16.0F);
            };
        }
    }

    private record Bounds(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
        /**
         * Converts voxel units to block units by dividing by 16, with the slice as a
         * one-voxel-thick slab. Example: UP, slice 3, u 2, width 4 spans y 0.1875..0.25 and x
         * 0.125..0.375.
         */
        private static Bounds forFace(Direction direction, int slice, int u, int v, int width, int height) {
            float sliceMin = slice / 16.0F;
            float sliceMax = (slice + 1) / 16.0F;
            return switch (direction) {
                case DOWN, UP -> new Bounds(u / 16.0F, sliceMin, v / 16.0F, (u + width) / 16.0F, sliceMax, (v + height) / 16.0F);
                case NORTH, SOUTH -> new Bounds(u / 16.0F, v / 16.0F, sliceMin, (u + width) / 16.0F, (v + height) / 16.0F, sliceMax);
                case WEST, EAST -> new Bounds(sliceMin, v / 16.0F, u / 16.0F, sliceMax, (v + height) / 16.0F, (u + width) / 16.0F);
            };
        }
    }
}
