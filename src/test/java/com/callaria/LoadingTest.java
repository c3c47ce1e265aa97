/*
 * Loads the mod twice, once as a dedicated server without TACZ and once as a client with it. It
 * then checks what loading left behind: the block and block entity type under
 * callaria:damaged_block, a log line for each TACZ case, both handlers on the Forge bus, and the
 * client events only on the client's mod bus.
 */
package com.callaria;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callaria.block.DamagedBlock;
import com.callaria.compat.TaczCompatHandler;
import com.callaria.init.ModBlockEntities;
import com.callaria.server.DamageSyncQueue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;

import org.junit.jupiter.api.Test;

class LoadingTest {
    @Test
    void loadingRegistersTheBlockRunsTheSetupAndSubscribesTheHandlers() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.err is swapped for a buffer so the log can be searched; the finally block
        // restores the old stream even if loading throws.
        System.setErr(new PrintStream(log, true));
        EventBus serverBus;
        EventBus clientBus;
        try {
            serverBus = TestHost.load(Dist.DEDICATED_SERVER, Set.of("minecraft", "forge"));
            clientBus = TestHost.load(Dist.CLIENT, TestHost.WITH_TACZ);
        } finally {
            System.setErr(err);
        }

        ResourceLocation id = new ResourceLocation("callaria", "damaged_block");
        assertInstanceOf(DamagedBlock.class, BuiltInRegistries.f_256975_.get(id));
        assertSame(ModBlockEntities.DAMAGED_BLOCK_ENTITY.get(), BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id));
        // Passing log::toString makes a failing assert print the whole captured log.
        assertTrue(log.toString().contains("TACZ was not found"), log::toString);
        assertTrue(log.toString().contains("TACZ compatibility enabled."), log::toString);
        assertTrue(MinecraftForge.EVENT_BUS.isRegistered(TaczCompatHandler.class));
        assertTrue(MinecraftForge.EVENT_BUS.isRegistered(DamageSyncQueue.class));
        assertTrue(clientBus.isRegistered(RealisticBulletsMod.ClientEvents.class));
        assertFalse(serverBus.isRegistered(RealisticBulletsMod.ClientEvents.class));
    }
}
