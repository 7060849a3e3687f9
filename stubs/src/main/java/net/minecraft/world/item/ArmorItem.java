// Stand-in for Minecraft: net.minecraft.world.item.ArmorItem, written from the calls of this project; not the real class.
package net.minecraft.world.item;

public class ArmorItem extends net.minecraft.world.item.Item {
}
