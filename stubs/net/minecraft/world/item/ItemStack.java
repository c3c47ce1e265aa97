// Stand-in for Minecraft 1.20.1 (SRG names): only what callaria calls; not the game.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Block item;
    private final int count;

    private ItemStack(Block item, int count) {
        this.item = item;
        this.count = count;
    }

    public ItemStack(Block item) {
        this(item, 1);
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
