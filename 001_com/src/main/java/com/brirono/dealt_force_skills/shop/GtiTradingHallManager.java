/*
 * Stores trading-hall listings as a list of SNBT strings under one key of the Dealt Force base
 * config, decoding and sorting them on every read and re-encoding the whole list on every change.
 * Admin-side setListing and removeListing rewrite that list, while open sends the sorted listings
 * plus the player's Havoc Coin balance to the client. buy then charges coins and hands out copies
 * of the chosen listing's stack. The same class also runs a capped one-percent random item reward
 * and an in-memory, time-limited base-access pass keyed by player UUID.
 */
package com.brirono.dealt_force_skills.shop;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.brirono.dealt_force_skills.config.DealtBaseConfig;
import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.network.S2C_OpenGtiTradingHall;
import com.brirono.dealt_force_skills.registry.ModItems;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

/**
 * Persists trading-hall listings in the Dealt Force base config. Each
 * listing stores one exact count-one ItemStack and a fixed Havoc Coin price.
 */
public final class GtiTradingHallManager {
    private static final String ENTRIES = "trading_hall.entries";
    private static final String RANDOM_REWARDS = "dealt_force_skills.gti_random_rewards";
    /**
     * Upper bound on count in buy; together with safeMultiply it keeps the coin total from
     * overflowing a long.
     */
    private static final int MAX_PURCHASE_COUNT = 9999;
    /**
     * Serves both as the lifetime cap on reward triggers per player and as the maximum number of
     * items given in one trigger.
     */
    private static final int MAX_RANDOM_REWARDS = 6;
    /**
     * Five minutes, 300,000 ms.
     */
    private static final long BASE_ACCESS_MILLIS = 5L * 60L * 1000L;
    /**
     * Player UUID to expiry time in epoch milliseconds; held only in memory, so every pass is lost
     * when the server restarts.
     */
    private static final Map<UUID, Long> BASE_ACCESS = new ConcurrentHashMap<>();

    /**
     * The id is what gets written into each encoded listing and is also used to build the screen
     * translation key.
     */
    public enum Category {
        GUNS("guns"),
        ACCESSORIES("accessories"),
        AMMO("ammo"),
        MEDICINE("medicine"),
        MATERIALS("materials"),
        WEAPONS("weapons"),
        TOOLS("tools"),
        MISC("misc");

        private final String id;

        Category(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }

        public String translationKey() {
            return "screen.dealt_force_skills.gti.category." + id;
        }

        /**
         * Resolves a category from its id, case-insensitively, also accepting
         * a few singular and alternative aliases.
         */
        public static Optional<Category> byId(String id) {
            if (id == null) {
                return Optional.empty();
            }

            // ROOT locale keeps lowercasing independent of the server's default locale; for
            // example "Firearm" becomes "firearm", then maps to "guns" and resolves to GUNS.
            String normalized = id.toLowerCase(java.util.Locale.ROOT);
            String canonical = switch (normalized) {
                case "gun", "firearm", "firearms" -> "guns";
                case "accessory", "attachment", "attachments" -> "accessories";
                case "ammunition" -> "ammo";
                case "medicines" -> "medicine";
                case "material" -> "materials";
                case "weapon" -> "weapons";
                case "tool" -> "tools";
                case "miscellaneous", "sundry", "sundries" -> "misc";
                default -> normalized;
            };

            // Anything that is neither an alias nor a real id yields an empty Optional, which
            // decode turns into MISC.
            return Arrays.stream(values())
                    .filter(category -> category.id.equals(canonical))
                    .findFirst();
        }
    }

    public record Entry(ItemStack stack, long price, Category category) {
        /**
         * A null category is replaced with MISC, so every Entry has a category that encode can
         * write.
         */
        public Entry {
            category = category == null ? Category.MISC : category;
        }
    }

    private GtiTradingHallManager() {
    }

    /**
     * Writes the two default listings only when the key is absent; an existing empty list stays
     * empty. It only marks the config dirty and does not flush, unlike save.
     */
    public static synchronized void populateDefaults() {
        Object raw = DealtBaseConfig.rawConfig().get(ENTRIES);
        if (raw == null) {
            List<String> defaults = new ArrayList<>();
            defaults.add(encode(new Entry(new ItemStack(ModItems.ETERNAL_LOVE_BLESSING.get()), 3_550_336L, Category.MISC)));
            defaults.add(encode(new Entry(new ItemStack(ModItems.HOOK_AUTHOR_BLESSING.get()), 2_147_483_647L, Category.MISC)));
            DealtBaseConfig.rawConfig().set(ENTRIES, defaults);
            DealtBaseConfig.rawConfig().setComment(ENTRIES,
                    "Exact count-one ItemStack SNBT listings for the GTI trading hall.");
            DealtBaseConfig.markDirty();
        }
    }

    public static synchronized List<Entry> entries() {
        populateDefaults();
        Object raw = DealtBaseConfig.rawConfig().get(ENTRIES);
        // A value of the wrong type under the key is treated as having no listings rather than as
        // an error.
        if (!(raw instanceof List<?> list)) {
            return List.of();
        }

        List<Entry> result = new ArrayList<>();
        for (Object value : list) {
            if (value instanceof String encoded) {
                Entry entry = decode(encoded);
                if (entry != null) {
                    result.add(entry);
                }
            }
        }
        // Sorted by price, then by display name on ties. Indices used by buy refer to this order,
        // and the result of Stream.toList is unmodifiable, so callers that edit it copy it first.
        return result.stream()
                .sorted(Comparator.comparingLong(Entry::price)
                        .thenComparing(entry -> entry.stack().getHoverName().getString()))
                .toList();
    }

    /**
     * Returns false without saving for a null or empty stack or a price below 1; otherwise adds
     * the listing or replaces an existing one and saves.
     */
    public static synchronized boolean setListing(ItemStack source, long price, Category category) {
        if (source == null || source.isEmpty() || price < 1L) {
            return false;
        }
        // Copying leaves the caller's stack untouched, and count one matches the stored form so
        // that the comparison below ignores stack size.
        ItemStack stack = source.copy();
        stack.setCount(1);
        List<Entry> entries = new ArrayList<>(entries());
        // At most one listing per item-and-components combination, so listing the same item again
        // changes its price and category instead of adding a duplicate.
        entries.removeIf(entry -> ItemStack.isSameItemSameComponents(entry.stack(), stack));
        entries.add(new Entry(stack, price, category));
        save(entries);
        return true;
    }

    public static synchronized boolean removeListing(ItemStack source) {
        if (source == null || source.isEmpty()) {
            return false;
        }
        ItemStack stack = source.copy();
        stack.setCount(1);
        List<Entry> entries = new ArrayList<>(entries());
        // Saves only when something was actually removed, avoiding a config write and flush for a
        // miss.
        boolean removed = entries.removeIf(entry -> ItemStack.isSameItemSameComponents(entry.stack(), stack));
        if (removed) {
            save(entries);
        }
        return removed;
    }

    /**
     * Opens the trading hall screen with the player's Havoc Coin balance and
     * the current listings.
     */
    public static void open(ServerPlayer player) {
        NetworkHandler.sendToPlayer(new S2C_OpenGtiTradingHall(SpecialOperationsBaseManager.havocCoins(player), entries()), player);
    }

    /**
     * Validates the purchase on the server. Creative and spectator players
     * may not buy.
     */
    public static void buy(ServerPlayer player, int index, int count) {
        // The index is resolved against the freshly sorted list at buy time, the same ordering
        // that open sends to the client.
        List<Entry> entries = entries();
        if (player.isCreative() || player.isSpectator()
                || index < 0 || index >= entries.size()
                || count <= 0 || count > MAX_PURCHASE_COUNT) {
            return;
        }
        Entry entry = entries.get(index);
        // For example, a price of 3,550,336 and a count of 64 give a total of 227,221,504 coins.
        long total = safeMultiply(entry.price(), count);
        // If spending fails, the method returns before any item is created, so a failed payment
        // hands out nothing.
        if (total <= 0L || !SpecialOperationsBaseManager.spendHavocCoins(player, total)) {
            return;
        }

        // Hands out items in stacks of at most the item's max stack size; for example, 150 of a
        // 64-stack item go out as 64, 64 and 22.
        int remaining = count;
        while (remaining > 0) {
            ItemStack purchased = entry.stack().copy();
            int amount = Math.min(remaining, purchased.getMaxStackSize());
            purchased.setCount(amount);
            remaining -= amount;
            // Whatever the inventory could not take is dropped at the player.
            if (!player.getInventory().add(purchased) || !purchased.isEmpty()) {
                player.drop(purchased, false);
            }
        }
        open(player);
    }

    /**
     * One-percent chance to give a handful of random items. The number of
     * rewards claimed is tracked in the player's persistent data and capped.
     */
    public static void tryRandomReward(ServerPlayer player) {
        // A missing key reads as 0, and negative stored values are clamped to 0.
        int claimed = Math.max(0, player.getPersistentData().getInt(RANDOM_REWARDS));
        if (claimed >= MAX_RANDOM_REWARDS || player.getRandom().nextFloat() >= 0.01F) {
            return;
        }

        // The pool is every registered item except air and the GTI special-operations item, and it
        // is rebuilt on each successful roll.
        List<Item> items = BuiltInRegistries.ITEM.stream()
                .filter(item -> item != Items.AIR && item != ModItems.GTI_SPECIAL_OPERATIONS.get())
                .toList();
        if (items.isEmpty()) {
            return;
        }
        // Between 1 and MAX_RANDOM_REWARDS items, each drawn independently, so duplicates are
        // possible.
        int rewards = 1 + player.getRandom().nextInt(MAX_RANDOM_REWARDS);
        for (int i = 0; i < rewards; i++) {
            ItemStack reward = new ItemStack(items.get(player.getRandom().nextInt(items.size())));
            if (!player.getInventory().add(reward) && !reward.isEmpty()) {
                player.drop(reward, false);
            }
        }
        // The counter goes up once per trigger, not once per item, so a player can trigger at most
        // six times.
        player.getPersistentData().putInt(RANDOM_REWARDS, claimed + 1);
    }

    /**
     * Grants access for five real-world minutes, keyed by the player UUID.
     */
    public static void grantBaseAccess(ServerPlayer player) {
        // Granting again overwrites the expiry, extending the pass from now rather than adding
        // time.
        BASE_ACCESS.put(player.getUUID(), System.currentTimeMillis() + BASE_ACCESS_MILLIS);
    }

    public static boolean hasBaseAccess(ServerPlayer player) {
        UUID id = player.getUUID();
        Long expiresAt = BASE_ACCESS.get(id);
        if (expiresAt == null) {
            return false;
        }
        // Access still holds at the exact expiry millisecond.
        if (expiresAt >= System.currentTimeMillis()) {
            return true;
        }
        // The two-argument remove deletes the entry only if it still holds this expiry, so a grant
        // made concurrently is not lost.
        BASE_ACCESS.remove(id, expiresAt);
        return false;
    }

    /**
     * Replaces the whole stored list and flushes straight away, so listing edits reach disk
     * immediately.
     */
    private static synchronized void save(List<Entry> entries) {
        DealtBaseConfig.rawConfig().set(ENTRIES, entries.stream().map(GtiTradingHallManager::encode).toList());
        DealtBaseConfig.markDirty();
        DealtBaseConfig.flush();
    }

    /**
     * Encodes the stack as count one under "Stack", the price clamped to at least 1 under "Price",
     * and the category id under "Category".
     */
    private static String encode(Entry entry) {
        CompoundTag tag = new CompoundTag();
        ItemStack stack = entry.stack().copy();
        stack.setCount(1);
        tag.put("Stack", stack.saveOptional(net.minecraft.core.RegistryAccess.EMPTY));
        tag.putLong("Price", Math.max(1L, entry.price()));
        tag.putString("Category", entry.category().id());
        return tag.toString();
    }

    /**
     * Returns null for unparsable text, a missing or non-compound Stack, an empty stack, or any
     * runtime failure, and entries() skips those values.
     */
    private static Entry decode(String encoded) {
        try {
            CompoundTag tag = TagParser.parseTag(encoded);
            // NBT type 10 is a compound tag, so Stack must be a compound tag.
            if (!tag.contains("Stack", 10)) {
                return null;
            }
            ItemStack stack = ItemStack.parseOptional(net.minecraft.core.RegistryAccess.EMPTY, tag.getCompound("Stack"));
            if (stack.isEmpty()) {
                return null;
            }
            stack.setCount(1);
            Category category = Category.byId(tag.getString("Category")).orElse(Category.MISC);
            return new Entry(stack, Math.max(1L, tag.getLong("Price")), category);
        } catch (CommandSyntaxException | RuntimeException ignored) {
            return null;
        }
    }

    /**
     * Saturates at Long.MAX_VALUE instead of wrapping around; count is always positive here
     * because buy checks it first, so the division is safe.
     */
    private static long safeMultiply(long value, int count) {
        return value > Long.MAX_VALUE / count ? Long.MAX_VALUE : value * count;
    }
}
