// Stand-in for Minecraft: net.minecraft.world.item.enchantment.EnchantmentInstance, written from the calls of this project; not the real class.
package net.minecraft.world.item.enchantment;

public class EnchantmentInstance {
}
