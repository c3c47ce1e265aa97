// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    static CollisionContext empty() {
        return new EntityCollisionContext(null);
    }

    static CollisionContext of(Entity entity) {
        return new EntityCollisionContext(entity);
    }
}
