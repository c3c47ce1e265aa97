// Stand-in for Forge 47: only what callaria calls; not Forge.
package net.minecraftforge.client.model.pipeline;

import java.util.function.Consumer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraftforge.client.model.IQuadTransformer;

// Packs each vertex in IQuadTransformer's layout and hands on a BakedQuad at every fourth vertex.
public class QuadBakingVertexConsumer implements VertexConsumer {
    private final Consumer<BakedQuad> quadConsumer;
    private int[] data = new int[IQuadTransformer.STRIDE * 4];
    private int vertexIndex;
    private Direction direction = Direction.DOWN;
    private int tintIndex = -1;
    private TextureAtlasSprite sprite;
    private boolean shade;
    private boolean hasAmbientOcclusion;

    public QuadBakingVertexConsumer(Consumer<BakedQuad> quadConsumer) {
        this.quadConsumer = quadConsumer;
    }

    private int offset(int element) {
        return vertexIndex * IQuadTransformer.STRIDE + element;
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        data[offset(IQuadTransformer.POSITION)] = Float.floatToRawIntBits((float) x);
        data[offset(IQuadTransformer.POSITION + 1)] = Float.floatToRawIntBits((float) y);
        data[offset(IQuadTransformer.POSITION + 2)] = Float.floatToRawIntBits((float) z);
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        data[offset(IQuadTransformer.COLOR)] = (alpha & 0xFF) << 24 | (blue & 0xFF) << 16 | (green & 0xFF) << 8 | red & 0xFF;
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        data[offset(IQuadTransformer.UV0)] = Float.floatToRawIntBits(u);
        data[offset(IQuadTransformer.UV0 + 1)] = Float.floatToRawIntBits(v);
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        data[offset(IQuadTransformer.UV2)] = (v & 0xFFFF) << 16 | u & 0xFFFF;
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        data[offset(IQuadTransformer.NORMAL)] = ((int) (x * 127.0F) & 0xFF) | ((int) (y * 127.0F) & 0xFF) << 8 | ((int) (z * 127.0F) & 0xFF) << 16;
        return this;
    }

    @Override
    public void m_5752_() {
        if (++vertexIndex == 4) {
            quadConsumer.accept(new BakedQuad(data, tintIndex, direction, sprite, shade, hasAmbientOcclusion));
            data = new int[IQuadTransformer.STRIDE * 4];
            vertexIndex = 0;
        }
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void setTintIndex(int tintIndex) {
        this.tintIndex = tintIndex;
    }

    public void setSprite(TextureAtlasSprite sprite) {
        this.sprite = sprite;
    }

    public void setShade(boolean shade) {
        this.shade = shade;
    }

    public void setHasAmbientOcclusion(boolean hasAmbientOcclusion) {
        this.hasAmbientOcclusion = hasAmbientOcclusion;
    }

    public static class Buffered extends QuadBakingVertexConsumer {
        private final BakedQuad[] output;

        public Buffered() {
            this(new BakedQuad[1]);
        }

        private Buffered(BakedQuad[] output) {
            super(quad -> output[0] = quad);
            this.output = output;
        }

        /**
         * In this stub, this returns null if no quad has been emitted yet; Forge's
         * Buffered.getQuad throws a NullPointerException instead.
         */
        public BakedQuad getQuad() {
            return output[0];
        }
    }
}
