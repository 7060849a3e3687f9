// Stand-in for Minecraft: net.minecraft.world.level.ItemLike, written from the calls of this project; not the real class.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

/** Anything that stands for an item. */
public interface ItemLike {
    Item asItem();
}
