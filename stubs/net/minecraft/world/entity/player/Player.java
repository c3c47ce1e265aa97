// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends Entity {
    protected Player(Vec3 position) {
        super(position, Vec3.f_82478_);
    }
}
