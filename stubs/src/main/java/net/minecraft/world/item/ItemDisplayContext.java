// Stand-in for Minecraft: net.minecraft.world.item.ItemDisplayContext, written from the calls of this project; not the real class.
package net.minecraft.world.item;

/** Where an item model is shown. */
public enum ItemDisplayContext {
    GROUND
}
