// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> f_13088_ = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("minecraft", "guarded_by_piglins"));

    private BlockTags() {
    }
}
