// Stand-in for Minecraft: net.minecraft.world.item.enchantment.EnchantmentInstance, written from the calls of this project; not the real class.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;

/** An enchantment at a level. */
public class EnchantmentInstance {
    public final Holder<Enchantment> enchantment;
    public final int level;

    public EnchantmentInstance(Holder<Enchantment> enchantment, int level) {
        this.enchantment = enchantment;
        this.level = level;
    }
}
