// Stand-in for Minecraft: net.minecraft.world.entity.projectile.ItemSupplier, written from the calls of this project; not the real class.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.item.ItemStack;

/** An entity shown as an item. */
public interface ItemSupplier {
    ItemStack getItem();
}
