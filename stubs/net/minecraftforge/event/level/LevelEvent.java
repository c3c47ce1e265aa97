// Stand-in for Forge 47: only what callaria calls; not Forge.
package net.minecraftforge.event.level;

import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class LevelEvent extends Event {
    private final Level level;

    public LevelEvent(Level level) {
        this.level = level;
    }

    /**
     * Forge's LevelEvent returns a LevelAccessor here, not a Level.
     */
    public Level getLevel() {
        return level;
    }

    public static class Unload extends LevelEvent {
        public Unload(Level level) {
            super(level);
        }
    }
}
