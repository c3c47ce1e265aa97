/*
 * Declares the mod's one block, damaged_block, in a Forge DeferredRegister under MOD_ID.
 * LoadingTest finds it as callaria:damaged_block after loading, and ModBlockEntities binds its
 * entity type to it.
 */
package com.callaria.init;

import com.callaria.RealisticBulletsMod;
import com.callaria.block.DamagedBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {
    /**
     * The RegistryObject below can be read with get() only after loading the mod has filled this
     * register.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, RealisticBulletsMod.MOD_ID);

    // Its shapes come from its block entity (dynamicShape) and it is open where carved (noOcclusion).
    public static final RegistryObject<DamagedBlock> DAMAGED_BLOCK = BLOCKS.register("damaged_block",
            () -> new DamagedBlock(BlockBehaviour.Properties.m_284310_().m_60988_().m_60955_()));

    private ModBlocks() {
    }
}
