// Stand-in for Minecraft: net.minecraft.world.item.ElytraItem, written from the calls of this project; not the real class.
package net.minecraft.world.item;

public class ElytraItem extends net.minecraft.world.item.Item {
}
