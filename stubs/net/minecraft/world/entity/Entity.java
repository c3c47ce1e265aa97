// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final Vec3 position;
    private final Vec3 deltaMovement;

    protected Entity(Vec3 position, Vec3 deltaMovement) {
        this.position = position;
        this.deltaMovement = deltaMovement;
    }

    public Vec3 m_20182_() {
        return position;
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }
}
