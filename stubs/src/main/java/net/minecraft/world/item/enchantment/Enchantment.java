// Stand-in for Minecraft: net.minecraft.world.item.enchantment.Enchantment, written from the calls of this project; not the real class.
package net.minecraft.world.item.enchantment;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** An enchantment: its highest normal level and the items it can go on. */
public class Enchantment {
    private final int maxLevel;
    private final Set<Item> supportedItems;

    public Enchantment(int maxLevel, Set<Item> supportedItems) {
        this.maxLevel = maxLevel;
        this.supportedItems = Set.copyOf(supportedItems);
    }

    public int getMaxLevel() { return maxLevel; }

    public boolean isSupportedItem(ItemStack stack) { return supportedItems.contains(stack.getItem()); }

    /** "enchantment.<ns>.<path>", followed by the level name unless the enchantment has a single level. */
    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        ResourceLocation id = enchantment instanceof Holder.Reference<Enchantment> reference ? reference.key().location() : null;
        MutableComponent name = Component.translatable(id == null ? "enchantment.unknown" : "enchantment." + id.getNamespace() + "." + id.getPath());
        if (level != 1 || enchantment.value().getMaxLevel() != 1) {
            name.append(" ").append(Component.translatable("enchantment.level." + level));
        }
        return name;
    }
}
