// Stand-in for Minecraft: net.minecraft.core.registries.BuiltInRegistries, written from the calls of this project; not the real class.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

/** The game's registries, one per registry key; DeferredRegisters fill them when RegisterEvent is posted. */
public class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> BY_KEY = new LinkedHashMap<>();

    public static final Registry<Item> ITEM = registry(Registries.ITEM);
    public static final Registry<EntityType<?>> ENTITY_TYPE = registry(Registries.ENTITY_TYPE);
    public static final Registry<net.minecraft.world.level.block.Block> BLOCK = registry(Registries.BLOCK);
    public static final Registry<net.minecraft.world.level.block.entity.BlockEntityType<?>> BLOCK_ENTITY_TYPE = registry(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<net.minecraft.world.item.CreativeModeTab> CREATIVE_MODE_TAB = registry(Registries.CREATIVE_MODE_TAB);
    public static final Registry<net.minecraft.world.item.alchemy.Potion> POTION = registry(Registries.POTION);
    public static final Registry<net.minecraft.sounds.SoundEvent> SOUND_EVENT = registry(Registries.SOUND_EVENT);

    /** Every registry made so far, those of blocks, then items, first: the order in which the loader fills them. */
    public static synchronized java.util.List<Registry<?>> inLoadOrder() {
        java.util.List<String> first = java.util.List.of("block", "item");
        java.util.List<Registry<?>> all = new java.util.ArrayList<>(BY_KEY.values());
        all.sort(java.util.Comparator.comparingInt(r -> {
            int i = first.indexOf(r.key().location().getPath());
            return i < 0 ? first.size() : i;
        }));
        return all;
    }

    /** The registry of this key, made empty on first use. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> Registry<T> registry(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) BY_KEY.computeIfAbsent(key, k -> new Registry<>(key));
    }
}
