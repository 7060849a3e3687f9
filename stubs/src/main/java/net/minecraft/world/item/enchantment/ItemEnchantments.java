// Stand-in for Minecraft: net.minecraft.world.item.enchantment.ItemEnchantments, written from the calls of this project; not the real class.
package net.minecraft.world.item.enchantment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/** The enchantments on a stack with their levels; unchanging, edited through Mutable. */
public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());

    /** Sent as a count, then each enchantment's id and level; unknown ids are dropped on reading. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemEnchantments> STREAM_CODEC = StreamCodec.of(
            (buf, value) -> {
                buf.writeVarInt(value.enchantments.size());
                value.enchantments.forEach((holder, level) -> {
                    buf.writeResourceLocation(idOf(holder));
                    buf.writeVarInt(level);
                });
            },
            buf -> {
                Mutable mutable = new Mutable(EMPTY);
                int count = buf.readVarInt();
                var registry = RegistryAccess.GAME.registryOrThrow(Registries.ENCHANTMENT);
                for (int i = 0; i < count; i++) {
                    ResourceLocation id = buf.readResourceLocation();
                    int level = buf.readVarInt();
                    registry.getHolder(id).ifPresent(holder -> mutable.set(holder, level));
                }
                return mutable.toImmutable();
            });

    /**
     * No show-in-tooltip flag is held or sent, unlike Minecraft's class, which keeps one beside
     * the levels.
     */
    private final Map<Holder<Enchantment>, Integer> enchantments;

    private ItemEnchantments(Map<Holder<Enchantment>, Integer> enchantments) {
        this.enchantments = Collections.unmodifiableMap(new LinkedHashMap<>(enchantments));
    }

    private static ResourceLocation idOf(Holder<Enchantment> holder) {
        if (holder instanceof Holder.Reference<Enchantment> reference) return reference.key().location();
        ResourceLocation id = RegistryAccess.GAME.registryOrThrow(Registries.ENCHANTMENT).getKey(holder.value());
        return Objects.requireNonNull(id, "unregistered enchantment");
    }

    public int getLevel(Holder<Enchantment> enchantment) { return enchantments.getOrDefault(enchantment, 0); }
    public boolean isEmpty() { return enchantments.isEmpty(); }

    @Override
    public boolean equals(Object o) { return o instanceof ItemEnchantments other && other.enchantments.equals(enchantments); }

    @Override
    public int hashCode() { return enchantments.hashCode(); }

    @Override
    public String toString() { return "ItemEnchantments" + enchantments; }

    /** An editable copy; a level of 0 or less removes the enchantment. */
    public static class Mutable {
        private final Map<Holder<Enchantment>, Integer> enchantments;

        public Mutable(ItemEnchantments from) {
            this.enchantments = new LinkedHashMap<>(from.enchantments);
        }

        public void set(Holder<Enchantment> enchantment, int level) {
            if (level <= 0) enchantments.remove(enchantment); else enchantments.put(enchantment, Math.min(level, 255));
        }


        public ItemEnchantments toImmutable() {
            return enchantments.isEmpty() ? EMPTY : new ItemEnchantments(enchantments);
        }
    }
}
