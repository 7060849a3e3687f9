// Stand-in for Minecraft: net.minecraft.world.item.Item, written from the calls of this project; not the real class.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

/** An item kind: its properties (stack size, rarity); its id is its key in the item registry. */
public class Item implements ItemLike {
    private final int maxStackSize;
    private final int maxDamage;
    final Rarity rarity;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.rarity = properties.rarity;
    }

    /** The durability of the item; 0 for items that take no damage. */
    public int getMaxDamage() { return maxDamage; }

    @Override
    public Item asItem() { return this; }

    public int getDefaultMaxStackSize() { return maxStackSize; }

    public ItemStack getDefaultInstance() { return new ItemStack(this); }

    /** "item.<namespace>.<path>" from the registry id, or "item.unregistered". */
    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public Component getDescription() { return Component.translatable(getDescriptionId()); }

    /** Using the item in the air (right click); a plain item does nothing. */
    public net.minecraft.world.InteractionResultHolder<ItemStack> use(net.minecraft.world.level.Level level,
            net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    /** Adds the item's own tooltip lines after its name; a plain item has none. */
    public void appendHoverText(ItemStack stack, TooltipContext context, java.util.List<Component> tooltip, TooltipFlag flag) {
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? "unregistered_item" : id.toString();
    }

    public static class Properties {
        private int maxStackSize = 64;
        private int maxDamage;
        private Rarity rarity = Rarity.COMMON;

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties rarity(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }
    }

    /** What a tooltip is built in: the level it is shown in (may be null). */
    public static class TooltipContext {
        private final net.minecraft.world.level.Level level;

        private TooltipContext(net.minecraft.world.level.Level level) {
            this.level = level;
        }

        public static TooltipContext of(net.minecraft.world.level.Level level) {
            return new TooltipContext(level);
        }
    }
}
