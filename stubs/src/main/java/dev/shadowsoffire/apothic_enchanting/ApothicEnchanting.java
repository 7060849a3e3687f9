// Stand-in for Apothic Enchanting: dev.shadowsoffire.apothic_enchanting.ApothicEnchanting, written from the calls of this project; not the real class.
package dev.shadowsoffire.apothic_enchanting;

import net.minecraft.core.Holder;
import net.minecraft.world.item.enchantment.Enchantment;

/** The enchanting mod's view of an enchantment. Reached only when the mod "apothic_enchanting" is loaded. */
public final class ApothicEnchanting {
    private ApothicEnchanting() {
    }

    public static EnchantmentInfo getEnchInfo(Holder<Enchantment> enchantment) {
        return new EnchantmentInfo(enchantment.value());
    }

    /** What the mod allows for one enchantment: here the enchantment's own maximum level. */
    public static final class EnchantmentInfo {
        private final Enchantment enchantment;

        EnchantmentInfo(Enchantment enchantment) {
            this.enchantment = enchantment;
        }

        public int getMaxLevel() {
            return enchantment.getMaxLevel();
        }
    }
}
