// Stand-in for Minecraft: net.minecraft.core.component.DataComponents, written from the calls of this project; not the real class.
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/** The item data kinds, by name. */
public final class DataComponents {
    /**
     * Only these four kinds are registered in this stub, unlike the game, which defines many more
     * (such as custom name and damage), so byName gives null for any other name.
     */
    private static final Map<String, DataComponentType<?>> BY_NAME = new LinkedHashMap<>();

    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = register("enchantments", ItemEnchantments.STREAM_CODEC);
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = register("stored_enchantments", ItemEnchantments.STREAM_CODEC);
    public static final DataComponentType<PotionContents> POTION_CONTENTS = register("potion_contents", PotionContents.STREAM_CODEC);
    public static final DataComponentType<net.minecraft.world.item.component.CustomData> CUSTOM_DATA =
            register("custom_data", net.minecraft.world.item.component.CustomData.STREAM_CODEC);

    private DataComponents() {
    }

    private static <T> DataComponentType<T> register(String name, net.minecraft.network.codec.StreamCodec<? super net.minecraft.network.RegistryFriendlyByteBuf, T> codec) {
        DataComponentType<T> type = new DataComponentType<>(name, codec);
        BY_NAME.put(name, type);
        return type;
    }

    public static DataComponentType<?> byName(String name) { return BY_NAME.get(name); }
}
