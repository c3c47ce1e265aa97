// Stand-in for TACZ: only what callaria calls; not TACZ.
package com.tacz.guns.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntityKineticBullet extends Entity {
    public EntityKineticBullet(Vec3 position, Vec3 deltaMovement) {
        super(position, deltaMovement);
    }
}
