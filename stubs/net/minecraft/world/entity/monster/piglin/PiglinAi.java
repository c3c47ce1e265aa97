// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.world.entity.monster.piglin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.entity.player.Player;

// No piglins live in the stand-in: it keeps the players that angered them.
public final class PiglinAi {
    public static final List<Player> ANGERED_BY = new CopyOnWriteArrayList<>();

    private PiglinAi() {
    }

    public static void m_34873_(Player player, boolean requireLineOfSight) {
        ANGERED_BY.add(player);
    }
}
