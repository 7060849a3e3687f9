// Stand-in for Minecraft: net.minecraft.world.item.ItemStack, written from the calls of this project; not the real class.
package net.minecraft.world.item;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

/**
 * A count of one item. A stack of count 0 or of air is empty. Saved as {id:"ns:path",count:N}; sent as
 * a var-int count followed, when not empty, by the item id.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ItemStack decode(RegistryFriendlyByteBuf buf) {
            int count = buf.readVarInt();
            if (count <= 0) return EMPTY;
            Item item = BuiltInRegistries.ITEM.get(buf.readResourceLocation());
            ItemStack stack = item == null ? EMPTY : new ItemStack(item, count);
            int components = buf.readVarInt();
            for (int i = 0; i < components; i++) {
                net.minecraft.core.component.DataComponentType<?> type = net.minecraft.core.component.DataComponents.byName(buf.readUtf());
                Object value = type.streamCodec().decode(buf);
                if (stack != EMPTY) stack.components.put(type, value);
            }
            return stack;
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, ItemStack stack) {
            if (stack.isEmpty()) {
                buf.writeVarInt(0);
                return;
            }
            buf.writeVarInt(stack.getCount());
            buf.writeResourceLocation(BuiltInRegistries.ITEM.getKey(stack.getItem()));
            // Then the data kinds that can be sent: a count, and each kind's name and value.
            java.util.List<net.minecraft.core.component.DataComponentType<?>> sent = stack.components.keySet().stream()
                    .filter(type -> type.streamCodec() != null).toList();
            buf.writeVarInt(sent.size());
            for (net.minecraft.core.component.DataComponentType<?> type : sent) {
                buf.writeUtf(type.name());
                encodeComponent(buf, type, stack.components.get(type));
            }
        }

        @SuppressWarnings("unchecked")
        private <T> void encodeComponent(RegistryFriendlyByteBuf buf, net.minecraft.core.component.DataComponentType<T> type, Object value) {
            ((StreamCodec<RegistryFriendlyByteBuf, T>) type.streamCodec()).encode(buf, (T) value);
        }
    };

    private final Item item;
    private int count;
    /** The data this stack carries (enchantments, potion contents ...), by kind. */
    private final java.util.Map<net.minecraft.core.component.DataComponentType<?>, Object> components = new java.util.LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { this.count = count; }

    public void grow(int amount) { setCount(count + amount); }

    public void shrink(int amount) { grow(-amount); }

    public int getMaxStackSize() { return isEmpty() ? 64 : item.getDefaultMaxStackSize(); }

    public boolean is(Item other) { return getItem() == other; }

    private int damageValue;

    public boolean isDamageableItem() { return !isEmpty() && item.getMaxDamage() > 0; }

    public void setDamageValue(int damage) { this.damageValue = Math.max(0, damage); }

    public ItemStack copy() { return copyWithCount(count); }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        copy.damageValue = damageValue;
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(net.minecraft.core.component.DataComponentType<? extends T> type) { return (T) components.get(type); }

    public <T> T getOrDefault(net.minecraft.core.component.DataComponentType<? extends T> type, T defaultValue) {
        T value = get(type);
        return value != null ? value : defaultValue;
    }

    @SuppressWarnings("unchecked")
    public <T> T set(net.minecraft.core.component.DataComponentType<? super T> type, T value) {
        if (this == EMPTY) return null;
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(net.minecraft.core.component.DataComponentType<? extends T> type) { return (T) components.remove(type); }

    /** The components this stack carries, as a patch. */
    public net.minecraft.core.component.DataComponentPatch getComponentsPatch() { return new net.minecraft.core.component.DataComponentPatch(components); }

    public boolean supportsEnchantment(net.minecraft.core.Holder<net.minecraft.world.item.enchantment.Enchantment> enchantment) {
        return enchantment.value().isSupportedItem(this);
    }

    /** Takes up to the amount off this stack and returns it as a new stack. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public Component getHoverName() { return getItem().getDescription(); }

    /** The tooltip: the name, then the lines the item adds. */
    public java.util.List<Component> getTooltipLines(Item.TooltipContext context, net.minecraft.world.entity.player.Player player, TooltipFlag flag) {
        java.util.List<Component> lines = new java.util.ArrayList<>();
        lines.add(getHoverName());
        if (!isEmpty()) getItem().appendHoverText(this, context, lines, flag);
        return lines;
    }

    /** The item's rarity; an enchanted stack is one step higher, up to EPIC. */
    public Rarity getRarity() {
        Rarity rarity = getItem().rarity;
        net.minecraft.world.item.enchantment.ItemEnchantments enchantments = get(net.minecraft.core.component.DataComponents.ENCHANTMENTS);
        return enchantments == null || enchantments.isEmpty() || rarity == Rarity.EPIC ? rarity : Rarity.values()[rarity.ordinal() + 1];
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    /** Same item and the same data. */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.isEmpty() && b.isEmpty() || isSameItem(a, b) && a.components.equals(b.components);
    }

    /** Saves this (non-empty) stack as {id, count}, plus components:{"minecraft:custom_data":{...}} when it carries custom data. */
    public Tag save(HolderLookup.Provider registries) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
        tag.putInt("count", count);
        if (components.get(net.minecraft.core.component.DataComponents.CUSTOM_DATA) instanceof net.minecraft.world.item.component.CustomData data) {
            CompoundTag saved = new CompoundTag();
            saved.put(net.minecraft.core.component.DataComponents.CUSTOM_DATA.toString(), data.copyTag());
            tag.put("components", saved);
        }
        return tag;
    }

    /** Saves this stack into the given tag and returns it. */
    public Tag save(HolderLookup.Provider registries, Tag prefix) {
        CompoundTag tag = prefix instanceof CompoundTag c ? c : new CompoundTag();
        return tag.merge((CompoundTag) save(registries));
    }

    /** Saves this stack; an empty stack saves as an empty tag. */
    public Tag saveOptional(HolderLookup.Provider registries) {
        return isEmpty() ? new CompoundTag() : save(registries);
    }

    /** Reads a stack saved by save/saveOptional; an empty tag or an unknown id reads as EMPTY. */
    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        if (tag.isEmpty()) return EMPTY;
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
        Item item = id == null ? null : BuiltInRegistries.ITEM.get(id);
        if (item == null) return EMPTY;
        ItemStack stack = new ItemStack(item, tag.contains("count", Tag.TAG_ANY_NUMERIC) ? tag.getInt("count") : 1);
        CompoundTag saved = tag.getCompound("components");
        String customData = net.minecraft.core.component.DataComponents.CUSTOM_DATA.toString();
        if (saved.contains(customData, Tag.TAG_COMPOUND)) {
            stack.set(net.minecraft.core.component.DataComponents.CUSTOM_DATA, net.minecraft.world.item.component.CustomData.of(saved.getCompound(customData)));
        }
        return stack;
    }

    @Override
    public String toString() { return getCount() + " " + getItem(); }
}
