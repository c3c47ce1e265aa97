/*
 * Registers the mod's one block entity type, damaged_block, through a Forge DeferredRegister. Its
 * supplier calls ModBlocks.DAMAGED_BLOCK.get(), so it can run only once the block registry holds
 * that block.
 */
package com.callaria.init;

import com.callaria.RealisticBulletsMod;
import com.callaria.block.entity.DamagedBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, RealisticBulletsMod.MOD_ID);

    /**
     * It shares the id damaged_block with the block, and LoadingTest looks both up by that one id.
     */
    public static final RegistryObject<BlockEntityType<DamagedBlockEntity>> DAMAGED_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("damaged_block",
            () -> BlockEntityType.Builder.m_155273_(DamagedBlockEntity::new, ModBlocks.DAMAGED_BLOCK.get()).m_58966_(null));

    private ModBlockEntities() {
    }
}
