// Stand-in for Minecraft: net.minecraft.world.Containers, written from the calls of this project; not the real class.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Drops container contents into the world. */
public final class Containers {
    private Containers() {
    }

    /** Spawns the stack as item entities of at most a full stack each. */
    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        while (!stack.isEmpty()) {
            ItemEntity entity = new ItemEntity(level, x, y, z, stack.split(Math.max(1, stack.getMaxStackSize())));
            level.addFreshEntity(entity);
        }
    }
}
