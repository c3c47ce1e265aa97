/*
 * Registers the mod's blocks and block entity types on the mod event bus, adds a common-setup
 * listener that only logs whether TACZ is loaded, and subscribes TaczCompatHandler to the Forge
 * event bus. On the client, a nested subscriber replaces the baked model of each damaged-block
 * state that has one with a DamagedBlockBakedModel wrapping it. After baking completes, it clears
 * DamageQuadModelCache.
 */
package com.callaria;

import com.mojang.logging.LogUtils;
import com.callaria.client.model.DamageQuadModelCache;
import com.callaria.client.model.DamagedBlockBakedModel;
import com.callaria.compat.TaczCompatHandler;
import com.callaria.init.ModBlockEntities;
import com.callaria.init.ModBlocks;

import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(RealisticBulletsMod.MOD_ID)
public class RealisticBulletsMod {
    public static final String MOD_ID = "callaria";
    public static final Logger LOGGER = LogUtils.getLogger();

    public RealisticBulletsMod(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();
        ModBlocks.BLOCKS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITY_TYPES.register(modEventBus);
        modEventBus.addListener(this::commonSetup);
        // Registering the class rather than an instance means only static @SubscribeEvent methods
        // of TaczCompatHandler receive events.
        MinecraftForge.EVENT_BUS.register(TaczCompatHandler.class);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // Setup does nothing but log, so a missing TACZ produces only a log line here and no
        // error.
        event.enqueueWork(() -> {
            if (ModList.get().isLoaded("tacz")) {
                LOGGER.info("TACZ compatibility enabled.");
            } else {
                LOGGER.info("TACZ was not found. callaria will stay idle until TACZ is present.");
            }
        });
    }

    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class ClientEvents {
        private ClientEvents() {
        }

        @SubscribeEvent
        public static void wrapDamagedBlockModel(ModelEvent.ModifyBakingResult event) {
            // States are looked up by their model location; a state with no baked model in the
            // event's map is skipped rather than wrapped.
            for (BlockState state : ModBlocks.DAMAGED_BLOCK.get().m_49965_().m_61056_()) {
                ModelResourceLocation modelId = BlockModelShaper.m_110895_(state);
                BakedModel originalModel = event.getModels().get(modelId);
                if (originalModel != null) {
                    event.getModels().put(modelId, new DamagedBlockBakedModel(originalModel));
                }
            }
        }

        @SubscribeEvent
        public static void clearModelCaches(ModelEvent.BakingCompleted event) {
            // Runs once baking has finished, after the wrapping above, so the cache starts empty
            // for the new set of models.
            DamageQuadModelCache.clearCaches();
        }
    }
}
