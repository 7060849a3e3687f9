// Stand-in for Minecraft: net.minecraft.world.item.EnchantedBookItem, written from the calls of this project; not the real class.
package net.minecraft.world.item;

public class EnchantedBookItem {
}
