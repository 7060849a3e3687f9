package com.brirono.dealt_force_skills.shop;

import com.brirono.dealt_force_skills.item.DfsItemQuality;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Haff Coin shop catalog, config/dealtshop.toml. Each entry is a table
 * {@code entries.<entryId>} with {@code item} (registry id), {@code category} (a Category id) and
 * {@code price} (Haff Coins). Entries whose item is not registered are left out. The file starts
 * empty (created on first use); /dealtvalue sethaff changes the price of an existing entry.
 */
public final class DfsShopCatalog {
    public static final String FILE_NAME = "dealtshop.toml";
    private static final String ENTRIES = "entries";
    private static final Logger LOGGER = LoggerFactory.getLogger("dealt_force_skills/shop_catalog");
    private static CommentedFileConfig config;

    public enum Category {
        TACZ_GUNS("tacz_guns"),
        TACZ_ATTACHMENTS("tacz_attachments"),
        TACZ_AMMO("tacz_ammo"),
        HELMET("helmet"),
        ARMOR("armor"),
        MEDICINE("medicine");

        private final String id;

        Category(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }

        public static Optional<Category> byId(String id) {
            if (id == null) {
                return Optional.empty();
            }
            String normalized = id.trim().toLowerCase(Locale.ROOT);
            for (Category category : values()) {
                if (category.id.equals(normalized)) {
                    return Optional.of(category);
                }
            }
            return Optional.empty();
        }
    }

    /** One catalog line; preview is a count-one stack of the entry's item. */
    public record Entry(String id, Category category, ItemStack preview, int price) {
        public DfsItemQuality quality() {
            return DfsItemQuality.of(preview);
        }
    }

    /** The entry whose price was set, and the price now stored. */
    public record PriceUpdate(String entryId, int price) {
    }

    private DfsShopCatalog() {
    }

    /** Every entry in file order. */
    public static synchronized List<Entry> entries() {
        List<Entry> result = new ArrayList<>();
        if (!(config().get(ENTRIES) instanceof UnmodifiableConfig table)) {
            return result;
        }
        for (UnmodifiableConfig.Entry raw : table.entrySet()) {
            if (!(raw.getValue() instanceof UnmodifiableConfig line)) {
                continue;
            }
            ResourceLocation itemId = line.get("item") instanceof String text ? ResourceLocation.tryParse(text) : null;
            Item item = itemId == null ? null : BuiltInRegistries.ITEM.get(itemId);
            Category category = line.get("category") instanceof String text ? Category.byId(text).orElse(null) : null;
            if (item == null || item == Items.AIR || category == null) {
                continue;
            }
            int price = line.get("price") instanceof Number number ? number.intValue() : 0;
            result.add(new Entry(raw.getKey(), category, new ItemStack(item), price));
        }
        return result;
    }

    public static synchronized List<Entry> entries(Category category) {
        return entries().stream().filter(entry -> entry.category() == category).toList();
    }

    /**
     * Sets the Haff price of the first entry selling the stack's item and saves the file. Empty when
     * no entry sells that item.
     */
    public static synchronized Optional<PriceUpdate> setHaffPrice(ItemStack stack, int price) {
        for (Entry entry : entries()) {
            if (entry.preview().getItem() == stack.getItem()) {
                config().set(ENTRIES + "." + entry.id() + ".price", price);
                config().save();
                return Optional.of(new PriceUpdate(entry.id(), price));
            }
        }
        return Optional.empty();
    }

    /** Re-reads the file; on a parse failure the current entries stay and false is returned. */
    public static synchronized boolean reload() {
        CommentedFileConfig replacement = CommentedFileConfig.builder(configPath()).sync().build();
        try {
            replacement.load();
        } catch (RuntimeException error) {
            replacement.close();
            LOGGER.error("Unable to reload {}; keeping previous entries", FILE_NAME, error);
            return false;
        }
        CommentedFileConfig previous = config;
        config = replacement;
        if (previous != null) {
            previous.close();
        }
        return true;
    }

    private static CommentedFileConfig config() {
        if (config == null) {
            config = CommentedFileConfig.builder(configPath()).sync().build();
            config.load();
        }
        return config;
    }

    private static Path configPath() {
        return FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    }
}
