// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.client.resources.model;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.pipeline.QuadBakingVertexConsumer;

// A full cube: one quad a side, with the sprite laid on each face as the game's cube model lays it.
public class SimpleBakedModel implements BakedModel {
    private static final int[][] CORNERS = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};

    private final BakedQuad[] faces = new BakedQuad[6];
    private final TextureAtlasSprite sprite;

    /**
     * Builds a full cube from one sprite, while the game's SimpleBakedModel is handed its quads,
     * transforms and flags.
     */
    public SimpleBakedModel(TextureAtlasSprite sprite) {
        this.sprite = sprite;
        for (Direction side : Direction.values()) {
            QuadBakingVertexConsumer.Buffered buffer = new QuadBakingVertexConsumer.Buffered();
            buffer.setDirection(side);
            buffer.setSprite(sprite);
            buffer.setShade(true);
            buffer.setHasAmbientOcclusion(true);
            int edge = side.m_122429_() + side.m_122430_() + side.m_122431_() > 0 ? 1 : 0;
            for (int[] corner : CORNERS) {
                int x = switch (side.m_122434_()) {
                    case X -> edge;
                    default -> corner[0];
                };
                int y = switch (side.m_122434_()) {
                    case Y -> edge;
                    default -> corner[1];
                };
                int z = switch (side.m_122434_()) {
                    case X -> corner[0];
                    case Y -> corner[1];
                    case Z -> edge;
                };
                float[] uv = switch (side) {
                    case DOWN -> new float[]{x, 1 - z};
                    case UP -> new float[]{x, z};
                    case NORTH -> new float[]{1 - x, 1 - y};
                    case SOUTH -> new float[]{x, 1 - y};
                    case WEST -> new float[]{z, 1 - y};
                    case EAST -> new float[]{1 - z, 1 - y};
                };
                buffer.m_5483_(x, y, z).m_6122_(255, 255, 255, 255)
                        .m_7421_(sprite.m_118367_(uv[0] * 16), sprite.m_118393_(uv[1] * 16))
                        .m_7120_(0, 0).m_5601_(side.m_122429_(), side.m_122430_(), side.m_122431_()).m_5752_();
            }
            faces[side.ordinal()] = buffer.getQuad();
        }
    }

    @Override
    public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource rand) {
        return side == null ? List.of() : List.of(faces[side.ordinal()]);
    }

    @Override
    public boolean useAmbientOcclusion() {
        // Fixed to true here, while the game's SimpleBakedModel returns the ambient-occlusion flag
        // it was built with.
        return true;
    }

    @Override
    public TextureAtlasSprite getParticleIcon() {
        return sprite;
    }

    @Override
    public RenderType getRenderType() {
        return RenderType.m_110451_();
    }
}
