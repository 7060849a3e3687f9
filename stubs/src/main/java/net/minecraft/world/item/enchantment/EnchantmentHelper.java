// Stand-in for Minecraft: net.minecraft.world.item.enchantment.EnchantmentHelper, written from the calls of this project; not the real class.
package net.minecraft.world.item.enchantment;

public class EnchantmentHelper {
}
