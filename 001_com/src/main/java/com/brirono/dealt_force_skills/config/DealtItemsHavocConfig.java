/*
 * Keeps a TOML file of per-item havoc coin prices, sellable flags, a buyback multiplier and
 * exact-stack price overrides. On server start the mod price files are loaded first, then populate
 * derives default prices and writes any keys still missing. A server-side lookup resolves an
 * exact-stack fingerprint override first, then a price-file value, then the configured price, then
 * a quality-tier fallback. The server builds snapshots of item prices and stack overrides, and
 * acceptClientPrices stores them in volatile fields that client tooltips read without locking. The
 * synchronized accessors share one lazily opened config handle, which reload replaces.
 */
package com.brirono.dealt_force_skills.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.brirono.dealt_force_skills.item.DfsItemQuality;
import com.brirono.dealt_force_skills.shop.DfsShopCatalog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Per-item Havoc Coin sale and buyback configuration. */
@EventBusSubscriber(modid = "dealt_force_skills")
public final class DealtItemsHavocConfig {
    public static final String FILE_NAME = "dealtitemshavoc.toml";
    private static final String LEGACY_FILE_NAME = "dealtitemsdoll.toml";
    public static final double DEFAULT_BUYBACK_MULTIPLIER = 2.3D;
    private static final String NBT_VARIANT_PRICES = "nbt_variant_prices";
    /**
     * Caps how many overrides variantPriceSnapshot sends to clients; entries past the cap still
     * apply on the server through price(player, stack).
     */
    private static final int MAX_SYNCED_VARIANTS = 10_000;
    private static final Logger LOGGER = LoggerFactory.getLogger("dealt_force_skills/items_havoc");
    /**
     * Indexed by quality tier; fallbackPrice clamps the tier into 0..5, so a tier of 7 prices at
     * 30000 and a negative tier at 100.
     */
    private static final long[] QUALITY_PRICES = {100, 300, 1_000, 3_000, 6_000, 30_000};
    /**
     * Opened lazily by config() and swapped by reload; only read or written while the class lock
     * is held.
     */
    private static CommentedFileConfig config;
    /**
     * Client copy indexed by item registry id. It is replaced as a whole array, so a reader sees
     * either the old or the new snapshot; it stays empty until the first sync.
     */
    private static volatile long[] clientPrices = new long[0];
    private static volatile List<VariantPrice> clientVariantPrices = List.of();

    public record VariantPrice(ItemStack stack, long price) {
    }

    private DealtItemsHavocConfig() {
    }

    /**
     * Forces the file open early, including the legacy import in configPath, before any price
     * lookup needs it.
     */
    public static synchronized void bootstrap() {
        config();
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // Price files must be cached before populate runs, because calculateDefaultPrices reads
        // their map.
        PriceFileLoader.loadAll();
        populate(event.getServer());
    }

    /** Reloads the TOML-backed sale configuration while preserving previous values if parsing fails. */
    public static synchronized boolean reload() {
        // The replacement is loaded before the swap, so a file that fails to parse leaves the old
        // handle in use. The old handle is closed only after the field points at the new one.
        final CommentedFileConfig replacement = CommentedFileConfig.builder(configPath()).sync().build();
        try {
            replacement.load();
        } catch (final RuntimeException error) {
            replacement.close();
            LOGGER.error("Unable to reload {}; keeping previous values", FILE_NAME, error);
            return false;
        }
        final CommentedFileConfig previous = config;
        config = replacement;
        if (previous != null) {
            previous.close();
        }
        return true;
    }

    /**
     * Fills in missing sellable and price keys for every registered item but never overwrites a
     * value already present. The per-item comments are rewritten on each run, and the file is
     * saved once at the end.
     */
    public static synchronized void populate(final MinecraftServer server) {
        final Map<Item, Long> prices = calculateDefaultPrices(server);
        final CommentedFileConfig current = config();
        int added = 0;
        for (final Item item : BuiltInRegistries.ITEM) {
            final ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
            if (id == null) {
                continue;
            }
            final String root = path(id);
            if (current.get(root + ".sellable") == null) {
                current.set(root + ".sellable", true);
                added++;
            }
            if (current.get(root + ".price") == null) {
                // The three items named in isDefaultUnsellable, under this mod's namespace,
                // default to -1. Every other item gets its derived price raised to at least 1, so
                // a derived 0 is written as 1.
                final long defaultPrice = id.getNamespace().equals("dealt_force_skills") && isDefaultUnsellable(id.getPath())
                        ? -1L
                        : Math.max(1L, prices.getOrDefault(item, fallbackPrice(new ItemStack(item))));
                current.set(root + ".price", defaultPrice);
            }
            current.setComment(root, "Registry item " + id
                    + ". price is paid in havoc coins per item; -1 disables sale and buyback.");
        }
        if (current.get("buyback_multiplier") == null) {
            current.set("buyback_multiplier", DEFAULT_BUYBACK_MULTIPLIER);
            current.setComment("buyback_multiplier",
                    "Base buyback multiplier before Command Center reductions. Default 2.3 (230%).");
        }
        if (current.get(NBT_VARIANT_PRICES) == null) {
            current.set(NBT_VARIANT_PRICES, List.of());
        }
        current.setComment(NBT_VARIANT_PRICES, "Exact count-one ItemStack SNBT price overrides. "
                + "Entries are maintained by /dealtvalue sethavoc.");
        current.save();
        LOGGER.info("Validated {} item sale entries in {}; added {} missing entries",
                BuiltInRegistries.ITEM.size(), FILE_NAME, added);
    }

    private static boolean isDefaultUnsellable(final String path) {
        return path.equals("hook_author_blessing")
                || path.equals("portable_ads_device")
                || path.equals("respawn_beacon");
    }

    /**
     * A sellable flag that is missing or not a boolean counts as true. A price file value is
     * clamped to at least 1 in price(Item), so it overrides a -1 in the TOML and makes the item
     * sellable again.
     */
    public static synchronized boolean isSellable(final Item item) {
        final ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        if (id == null) {
            return false;
        }
        final Object value = config().get(path(id) + ".sellable");
        return (!(value instanceof final Boolean bool) || bool) && price(item) != -1L;
    }

    /**
     * Order: unregistered item 1, then a price-file value clamped to at least 1, then the
     * configured number, then the quality fallback. A configured -1 is kept as the disable marker;
     * a configured 0 or -5 becomes 1.
     */
    public static synchronized long price(final Item item) {
        final ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        if (id == null) {
            return 1L;
        }
        final Long priceFileValue = PriceFileLoader.getHavocPrice(id);
        if (priceFileValue != null) {
            return Math.max(1L, priceFileValue);
        }
        final Object value = config().get(path(id) + ".price");
        if (value instanceof final Number number) {
            final long configured = number.longValue();
            return configured == -1L ? -1L : Math.max(1L, configured);
        }
        return fallbackPrice(new ItemStack(item));
    }

    public static synchronized boolean isSellable(final ServerPlayer player, final ItemStack stack) {
        final ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (id == null || stack.isEmpty()) {
            return false;
        }
        final Object value = config().get(path(id) + ".sellable");
        // Uses the stack-level price, so an exact-stack override of -1 disables sale for that
        // variant even when the plain item is sellable.
        return (!(value instanceof Boolean bool) || bool) && price(player, stack) != -1L;
    }

    /** Returns the price for the exact count-one stack, defaulting to the item-level price. */
    public static synchronized long price(final ServerPlayer player, final ItemStack stack) {
        if (stack.isEmpty()) {
            return 1L;
        }
        // The stack is serialized at count one before hashing, so a stack of 64 matches an
        // override stored from a single item.
        final String fingerprint = fingerprint(serializeStack(stack, player.registryAccess()));
        // Every stored entry is reparsed from SNBT on each call, so the cost grows with the number
        // of overrides; the first entry whose fingerprint matches wins.
        for (final String encoded : storedVariantEntries()) {
            final CompoundTag entry = parseVariantEntry(encoded);
            if (entry != null && fingerprint.equals(entry.getString("Fingerprint"))) {
                return normalizePrice(entry.getLong("Price"));
            }
        }
        return price(stack.getItem());
    }

    /** Client tooltip value, including NBT-specific overrides synced from the server. */
    public static long tooltipPrice(final ItemStack stack) {
        // Not synchronized; it only reads the volatile snapshots. The match compares item and
        // components but ignores count, since synced stacks are stored at count one.
        for (final VariantPrice variant : clientVariantPrices) {
            if (ItemStack.isSameItemSameComponents(variant.stack(), stack)) {
                return variant.price();
            }
        }
        final int id = BuiltInRegistries.ITEM.getId(stack.getItem());
        final long[] snapshot = clientPrices;
        // An id beyond the synced array, such as before the first sync, falls back to price(Item),
        // which reads the local price files and config.
        return id >= 0 && id < snapshot.length ? snapshot[id] : price(stack.getItem());
    }

    /** Returns prices indexed by item registry id. */
    public static synchronized long[] priceSnapshot() {
        // Prefilled with 1, so any slot that the registry loop does not reach reports a price of
        // 1.
        final long[] snapshot = new long[BuiltInRegistries.ITEM.size()];
        Arrays.fill(snapshot, 1L);
        for (final Item item : BuiltInRegistries.ITEM) {
            final int id = BuiltInRegistries.ITEM.getId(item);
            if (id >= 0) {
                snapshot[id] = price(item);
            }
        }
        return snapshot;
    }

    /** Snapshot of exact stack overrides that can be sent to the client tooltip. */
    public static synchronized List<VariantPrice> variantPriceSnapshot(final MinecraftServer server) {
        final List<VariantPrice> variants = new ArrayList<>();
        for (final String encoded : storedVariantEntries()) {
            if (variants.size() >= MAX_SYNCED_VARIANTS) {
                break;
            }
            final CompoundTag entry = parseVariantEntry(encoded);
            if (entry == null || !entry.contains("Stack", Tag.TAG_COMPOUND)) {
                continue;
            }
            // Uses the server's registries to rebuild the stack; an entry that parses to an empty
            // stack is skipped rather than sent.
            final ItemStack stack = ItemStack.parseOptional(server.registryAccess(), entry.getCompound("Stack"));
            if (!stack.isEmpty()) {
                stack.setCount(1);
                variants.add(new VariantPrice(stack, normalizePrice(entry.getLong("Price"))));
            }
        }
        return List.copyOf(variants);
    }

    public static void acceptClientPrices(final long[] prices, final List<VariantPrice> variants) {
        // The incoming array is cloned, and each stack is copied and forced to count one, so later
        // changes by the caller cannot alter the tooltip state. Null and empty variants are
        // dropped, and prices are normalized, so a synced 0 becomes 1.
        clientPrices = prices == null ? new long[0] : prices.clone();
        clientVariantPrices = variants == null ? List.of() : variants.stream()
                .filter(variant -> variant != null && !variant.stack().isEmpty())
                .map(variant -> {
                    final ItemStack stack = variant.stack().copy();
                    stack.setCount(1);
                    return new VariantPrice(stack, normalizePrice(variant.price()));
                })
                .toList();
    }

    public static synchronized boolean setPrice(final Item item, final long price) {
        final ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        // Only -1 or a value of at least 1 is accepted; 0 or -5 returns false without touching the
        // file.
        if (id == null || price != -1L && price < 1L) {
            return false;
        }
        final CommentedFileConfig current = config();
        final String root = path(id);
        current.set(root + ".price", price);
        current.setComment(root, "Registry item " + id
                + ". price is paid in havoc coins per item; -1 disables sale and buyback.");
        current.save();
        return true;
    }

    /** Stores a one-item exact NBT price override; a plain stack sets the item-level price instead. */
    public static synchronized boolean setPrice(
            final ServerPlayer player,
            final ItemStack stack,
            final long price) {
        if (stack.isEmpty() || price != -1L && price < 1L) {
            return false;
        }
        final HolderLookup.Provider registries = player.registryAccess();
        final CompoundTag serialized = serializeStack(stack, registries);
        final CompoundTag base = serializeStack(new ItemStack(stack.getItem()), registries);
        // canonicalTag makes the comparison independent of key order. Both sides are serialized at
        // count one, so a plain stack of any size counts as the bare item and sets the item-level
        // price instead of adding an override.
        if (canonicalTag(serialized).equals(canonicalTag(base))) {
            return setPrice(stack.getItem(), price);
        }
        final String fingerprint = fingerprint(serialized);
        // The entry keeps the full serialized stack beside its fingerprint, so
        // variantPriceSnapshot can rebuild the stack for clients without reversing the hash.
        final CompoundTag entry = new CompoundTag();
        entry.putString("Fingerprint", fingerprint);
        entry.putLong("Price", price);
        entry.put("Stack", serialized);

        final List<String> entries = new ArrayList<>(storedVariantEntries());
        boolean replaced = false;
        // An existing entry with the same fingerprint is replaced in place, so setting a price
        // twice for one variant never leaves duplicates.
        for (int i = 0; i < entries.size(); i++) {
            final CompoundTag existing = parseVariantEntry(entries.get(i));
            if (existing != null && fingerprint.equals(existing.getString("Fingerprint"))) {
                entries.set(i, entry.toString());
                replaced = true;
                break;
            }
        }
        if (!replaced) {
            entries.add(entry.toString());
        }
        final CommentedFileConfig current = config();
        current.set(NBT_VARIANT_PRICES, List.copyOf(entries));
        current.setComment(NBT_VARIANT_PRICES, "Exact count-one ItemStack SNBT price overrides. "
                + "Entries are maintained by /dealtvalue sethavoc.");
        current.save();
        return true;
    }

    public static synchronized double buybackMultiplier() {
        final Object value = config().get("buyback_multiplier");
        // A NaN, infinite or non-numeric value falls back to 2.3; a finite value below 1 is raised
        // to 1, so a buyback never costs less than the sale price times one.
        if (value instanceof final Number number && Double.isFinite(number.doubleValue())) {
            return Math.max(1.0D, number.doubleValue());
        }
        return DEFAULT_BUYBACK_MULTIPLIER;
    }

    /**
     * Layers prices: price-file values first, then quality fallback for every other item, then the
     * cheapest shop price, then crafting costs. Price-file items are never overwritten by the
     * later layers; shop prices can be replaced by a recipe cost.
     */
    private static Map<Item, Long> calculateDefaultPrices(final MinecraftServer server) {
        // 首先读取price文件系统中的havoc价格
        Map<Item, Long> prices = new IdentityHashMap<>();
        final Map<ResourceLocation, Long> priceFilePrices = PriceFileLoader.getHavocPriceMap();

        // 将price文件中的价格应用到物品
        for (final Item item : BuiltInRegistries.ITEM) {
            final ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
            if (id != null && priceFilePrices.containsKey(id)) {
                prices.put(item, Math.max(1L, priceFilePrices.get(id)));
            }
        }

        // 对于没有price文件定义的物品，使用品质系统定价
        for (final Item item : BuiltInRegistries.ITEM) {
            if (!prices.containsKey(item)) {
                prices.put(item, fallbackPrice(new ItemStack(item)));
            }
        }

        final Map<Item, Long> shopPrices = new IdentityHashMap<>();
        for (final DfsShopCatalog.Entry entry : DfsShopCatalog.entries()) {
            if (!entry.preview().isEmpty()) {
                // An item offered by several shop entries takes the lowest entry price.
                shopPrices.merge(entry.preview().getItem(), (long) entry.price(), Math::min);
            }
        }
        for (final Map.Entry<Item, Long> shopEntry : shopPrices.entrySet()) {
            final ResourceLocation id = BuiltInRegistries.ITEM.getKey(shopEntry.getKey());
            // price文件中已有定义的不覆盖
            if (id != null && priceFilePrices.containsKey(id)) {
                continue;
            }
            prices.put(shopEntry.getKey(), shopEntry.getValue());
        }
        final List<RecipeHolder<CraftingRecipe>> recipes =
                server.getRecipeManager().getAllRecipesFor(RecipeType.CRAFTING);
        // Each pass reads the previous pass's map and writes into a copy, so a crafting chain
        // moves up one level per pass; a chain deeper than 12 recipes does not fully propagate.
        // When several recipes make one item, the last one processed in a pass sets its price.
        for (int pass = 0; pass < 12; pass++) {
            final Map<Item, Long> next = new IdentityHashMap<>(prices);
            for (final RecipeHolder<CraftingRecipe> holder : recipes) {
                final CraftingRecipe recipe = holder.value();
                final ItemStack output = recipe.getResultItem(server.registryAccess());
                if (output.isEmpty()) {
                    continue;
                }
                // price文件中已有定义的输出物品不被recipe成本覆盖
                final ResourceLocation outputId = BuiltInRegistries.ITEM.getKey(output.getItem());
                if (outputId != null && priceFilePrices.containsKey(outputId)) {
                    continue;
                }
                long total = 0L;
                boolean valid = true;
                for (final Ingredient ingredient : recipe.getIngredients()) {
                    if (ingredient.isEmpty()) {
                        continue;
                    }
                    // For each ingredient, the cheapest accepted item is counted. An ingredient
                    // that lists no items leaves the cheapest value at Long.MAX_VALUE and
                    // invalidates the recipe, and the subtraction test rejects a sum that would
                    // overflow.
                    long cheapest = Long.MAX_VALUE;
                    for (final ItemStack option : ingredient.getItems()) {
                        cheapest = Math.min(
                                cheapest,
                                prices.getOrDefault(option.getItem(), fallbackPrice(option)));
                    }
                    if (cheapest == Long.MAX_VALUE || total > Long.MAX_VALUE - cheapest) {
                        valid = false;
                        break;
                    }
                    total += cheapest;
                }
                if (valid && total > 0L) {
                    // Ceiling division per output item; for example, ingredients totalling 10 for
                    // 4 outputs give (10 + 3) / 4 = 3 each.
                    final long unit = Math.max(1L, (total + output.getCount() - 1L) / output.getCount());
                    next.put(output.getItem(), unit);
                }
            }
            prices = next;
        }
        LOGGER.info("DealtItemsHavocConfig: price文件覆盖 {} 个物品", priceFilePrices.size());
        return prices;
    }

    private static long fallbackPrice(final ItemStack stack) {
        // For example, a stack whose quality tier is 0 and whose rarity is RARE gets tier 2, so it
        // is priced at 1000.
        final DfsItemQuality quality = DfsItemQuality.of(stack);
        int tier = quality.tier();
        // Quality tier 0 falls back to vanilla rarity. A rarity without a vanilla tier then takes
        // tier 4 from a gold or yellow colour, and tier 5 from a red or dark_red colour.
        if (tier == 0) {
            final Rarity rarity = stack.getRarity();
            tier = rarity == Rarity.EPIC ? 3
                    : rarity == Rarity.RARE ? 2
                    : rarity == Rarity.UNCOMMON ? 1
                    : 0;
            final String color = rarity.color().getName();
            if (tier == 0 && ("gold".equals(color) || "yellow".equals(color))) {
                tier = 4;
            } else if (tier == 0 && ("red".equals(color) || "dark_red".equals(color))) {
                tier = 5;
            }
        }
        return QUALITY_PRICES[Math.max(0, Math.min(QUALITY_PRICES.length - 1, tier))];
    }

    /**
     * Not synchronized itself; its callers hold the class lock. Non-string elements in the list
     * are silently dropped.
     */
    private static List<String> storedVariantEntries() {
        final Object value = config().get(NBT_VARIANT_PRICES);
        if (value instanceof final List<?> list) {
            return list.stream().filter(String.class::isInstance).map(String.class::cast).toList();
        }
        return List.of();
    }

    /**
     * Returns null for malformed SNBT, so callers skip a bad entry instead of failing the whole
     * lookup.
     */
    private static CompoundTag parseVariantEntry(final String encoded) {
        try {
            return TagParser.parseTag(encoded);
        } catch (CommandSyntaxException | RuntimeException error) {
            return null;
        }
    }

    private static CompoundTag serializeStack(final ItemStack stack, final HolderLookup.Provider registries) {
        // Works on a copy so the caller's stack keeps its count; setting the count to 1 makes the
        // fingerprint independent of stack size.
        final ItemStack template = stack.copy();
        template.setCount(1);
        final Tag serialized = template.saveOptional(registries);
        return serialized instanceof final CompoundTag compound ? compound : new CompoundTag();
    }

    private static long normalizePrice(final long price) {
        return price == -1L ? -1L : Math.max(1L, price);
    }

    /** Canonicalizes map ordering before hashing nested NBT values. */
    private static String fingerprint(final CompoundTag stackTag) {
        try {
            final byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(canonicalTag(stackTag).getBytes(StandardCharsets.UTF_8));
            final StringBuilder hex = new StringBuilder(digest.length * 2);
            for (final byte value : digest) {
                hex.append(Character.forDigit((value >>> 4) & 0xF, 16));
                hex.append(Character.forDigit(value & 0xF, 16));
            }
            return hex.toString();
        } catch (final NoSuchAlgorithmException error) {
            throw new IllegalStateException("SHA-256 is unavailable", error);
        }
    }

    /**
     * Compound keys are sorted and prefixed with their length, so two tags with the same content
     * but a different insertion order give the same string. List order is kept because it matters,
     * and scalars carry their type id as a prefix.
     */
    private static String canonicalTag(final Tag tag) {
        if (tag instanceof final CompoundTag compound) {
            final List<String> keys = new ArrayList<>(compound.getAllKeys());
            keys.sort(String::compareTo);
            final StringBuilder result = new StringBuilder("C{");
            for (final String key : keys) {
                result.append(key.length()).append(':').append(key).append('=')
                        .append(canonicalTag(compound.get(key))).append(';');
            }
            return result.append('}').toString();
        }
        if (tag instanceof final ListTag list) {
            final StringBuilder result = new StringBuilder("L[");
            for (final Tag element : list) {
                result.append(canonicalTag(element)).append(';');
            }
            return result.append(']').toString();
        }
        return tag.getId() + ":" + tag;
    }

    /**
     * For example, minecraft:oak_planks becomes items.minecraft.oak_planks.
     */
    private static String path(final ResourceLocation id) {
        return "items." + safe(id.getNamespace()) + "." + safe(id.getPath());
    }

    /** Keeps dotted or slashed ids as one TOML path segment. */
    private static String safe(final String value) {
        // For example, a path of tools/axe becomes the single segment tools__slash__axe.
        return value.replace(".", "__dot__").replace("/", "__slash__");
    }
    /**
     * Not synchronized; every caller reaches it while holding the class lock, so the lazy open
     * runs only once.
     */
    private static CommentedFileConfig config() {
        if (config == null) {
            config = CommentedFileConfig.builder(configPath()).sync().build();
            config.load();
        }
        return config;
    }

    private static Path configPath() {
        final Path configDir = FMLPaths.CONFIGDIR.get();
        final Path target = configDir.resolve(FILE_NAME);
        final Path legacy = configDir.resolve(LEGACY_FILE_NAME);
        // The legacy file is copied only when the target is missing, so an existing target is
        // never overwritten. If the copy fails, the error is logged and the target path is still
        // returned, so loading starts from an empty file.
        if (Files.notExists(target) && Files.isRegularFile(legacy)) {
            try {
                Files.copy(legacy, target);
                LOGGER.info("Imported legacy item values from {} into {}", LEGACY_FILE_NAME, FILE_NAME);
            } catch (final IOException error) {
                LOGGER.error("Unable to import legacy item values from {}; {} will use defaults",
                        LEGACY_FILE_NAME, FILE_NAME, error);
            }
        }
        return target;
    }
}
