// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.client.renderer.block;

import java.util.stream.Collectors;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelShaper {
    public static ModelResourceLocation m_110895_(BlockState state) {
        // Values use toString here, while the game writes each one through its property's name for
        // that value.
        String variant = state.getValues().entrySet().stream()
                .map(entry -> entry.getKey().getName() + "=" + entry.getValue())
                .collect(Collectors.joining(","));
        return new ModelResourceLocation(BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()), variant);
    }
}
