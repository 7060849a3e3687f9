/*
 * Keeps a TOML file in the Forge config directory that gives every registered item a sellable flag
 * and a price in doll, plus a buyback multiplier and a list of SNBT price overrides for exact
 * stack variants. When the server starts, populate fills in missing entries using default prices
 * built from the shop catalog, then pushed through crafting recipes, with quality or rarity tiers
 * as the fallback. Server-side reads and writes go through synchronized methods that share the
 * lazily opened config. priceSnapshot and variantPriceSnapshot build the data that
 * acceptClientPrices stores in volatile fields, which tooltipPrice reads without taking the lock.
 * Variant overrides are matched by a SHA-256 fingerprint of a key-sorted text form of the
 * count-one stack tag.
 */
package com.brirono.dealt_force_skills.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.brirono.dealt_force_skills.item.DfsItemQuality;
import com.brirono.dealt_force_skills.shop.DfsShopCatalog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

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
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod.EventBusSubscriber(modid = "dealt_force_skills")
public final class DealtItemsDollConfig {
    /**
     * Resolved inside the Forge config directory by configPath.
     */
    public static final String FILE_NAME = "dealtitemsdoll.toml";
    /**
     * Returned by buybackMultiplier when the key is missing, is not a number or is not finite.
     */
    public static final double DEFAULT_BUYBACK_MULTIPLIER = 2.3D;

    private static final String NBT_VARIANT_PRICES = "nbt_variant_prices";
    /**
     * Caps how many variant entries variantPriceSnapshot returns; stored entries past this count
     * are left out of the snapshot.
     */
    private static final int MAX_SYNCED_VARIANTS = 10_000;
    private static final Logger LOGGER = LoggerFactory.getLogger("dealt_force_skills/items_doll");
    /**
     * Indexed by tier in fallbackPrice, so tier 0 costs 100 and tier 5 costs 30000.
     */
    private static final long[] QUALITY_PRICES = new long[]{100, 300, 1000, 3000, 6000, 30000};
    /**
     * Opened on first use by config() and swapped by reload; every access happens under the class
     * lock.
     */
    private static CommentedFileConfig config;
    /**
     * Indexed by numeric item registry id and replaced as a whole by acceptClientPrices, so
     * tooltipPrice can read a consistent array without locking.
     */
    private static volatile long[] clientPrices = new long[0];
    private static volatile List<VariantPrice> clientVariantPrices = List.of();

    public record VariantPrice(ItemStack stack, long price) {
    }

    private DealtItemsDollConfig() {
    }

    /**
     * Opens and loads the file if it is not open yet; further calls change nothing.
     */
    public static synchronized void bootstrap() {
        config();
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // Recipe-based default prices need the started server's recipe manager, so filling the
        // file waits for this event.
        populate(event.getServer());
    }

    /**
     * The new file is fully loaded before it replaces the old one, so a parse failure closes only
     * the replacement, keeps the previous values and returns false; the old config is closed only
     * after the swap.
     */
    public static synchronized boolean reload() {
        CommentedFileConfig replacement = CommentedFileConfig.builder(configPath()).sync().build();
        try {
            replacement.load();
        } catch (RuntimeException error) {
            replacement.close();
            LOGGER.error("Unable to reload {}; keeping previous values", FILE_NAME, error);
            return false;
        }
        CommentedFileConfig previous = config;
        config = replacement;
        if (previous != null) previous.close();
        return true;
    }

    /**
     * Existing keys are never overwritten; only missing sellable and price keys are added, while
     * item comments are rewritten every run and the file is saved once at the end.
     */
    public static synchronized void populate(MinecraftServer server) {
        Map<Item, Long> prices = calculateDefaultPrices(server);
        CommentedFileConfig current = config();
        int added = 0;
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
            if (id == null) continue;
            String root = path(id);
            // The added count only tracks missing sellable flags, so an item missing just its
            // price is not counted.
            if (current.get(root + ".sellable") == null) {
                current.set(root + ".sellable", true);
                added++;
            }
            if (current.get(root + ".price") == null) {
                // This one item defaults to -1, which disables its sale; every other item gets its
                // computed price, at least 1.
                long defaultPrice = id.m_135827_().equals("dealt_force_skills")
                        && id.m_135815_().equals("hook_author_blessing")
                        ? -1L
                        : Math.max(1L, prices.getOrDefault(item, fallbackPrice(new ItemStack(item))));
                current.set(root + ".price", defaultPrice);
            }
            current.setComment(root, "Registry item " + id + ". price is paid in doll per item; -1 disables sale and buyback.");
        }
        if (current.get("buyback_multiplier") == null) {
            current.set("buyback_multiplier", DEFAULT_BUYBACK_MULTIPLIER);
            current.setComment("buyback_multiplier", "Base buyback multiplier before Command Center reductions. Default 2.3 (230%).");
        }
        // The empty override list is created only when the key is absent, so existing overrides
        // survive repopulation.
        if (current.get(NBT_VARIANT_PRICES) == null) current.set(NBT_VARIANT_PRICES, List.of());
        current.setComment(NBT_VARIANT_PRICES, "Exact count-one ItemStack SNBT price overrides. Entries are maintained by /dealtvalue setdoll.");
        current.save();
        LOGGER.info("Validated {} item sale entries in {}; added {} missing entries",
                ForgeRegistries.ITEMS.getValues().size(), FILE_NAME, added);
    }

    public static synchronized boolean isSellable(Item item) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        if (id == null) return false;
        Object value = config().get(path(id) + ".sellable");
        // A missing or non-boolean flag counts as true, so an item is sellable unless the flag is
        // false or its price is -1.
        return (!(value instanceof Boolean bool) || bool) && price(item) != -1L;
    }

    /**
     * Unregistered items cost 1, and a missing or non-numeric price falls back to the tier price;
     * configured values other than -1 are clamped, so 0 or -5 becomes 1.
     */
    public static synchronized long price(Item item) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        if (id == null) return 1L;
        Object value = config().get(path(id) + ".price");
        if (value instanceof Number number) {
            long configured = number.longValue();
            return configured == -1L ? -1L : Math.max(1L, configured);
        }
        return fallbackPrice(new ItemStack(item));
    }

    /**
     * Uses the stack-aware price, so a variant override of -1 blocks sale even when the plain item
     * is sellable.
     */
    public static synchronized boolean isSellable(ServerPlayer player, ItemStack stack) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (id == null || stack.m_41619_()) return false;
        Object value = config().get(path(id) + ".sellable");
        return (!(value instanceof Boolean bool) || bool) && price(player, stack) != -1L;
    }

    /**
     * The fingerprint comes from a count-one copy, so stack size never affects matching; entries
     * are parsed on every call, unparseable ones are skipped, the first match wins, and with no
     * match the plain item price applies.
     */
    public static synchronized long price(ServerPlayer player, ItemStack stack) {
        if (stack.m_41619_()) return 1L;
        String fingerprint = fingerprint(serializeStack(stack));
        for (String encoded : storedVariantEntries()) {
            CompoundTag entry = parseVariantEntry(encoded);
            if (entry != null && fingerprint.equals(entry.m_128461_("Fingerprint"))) {
                return normalizePrice(entry.m_128454_("Price"));
            }
        }
        return price(stack.m_41720_());
    }

    /**
     * Variant overrides are checked first, then the synced array; an id outside the array, such as
     * before any sync when the array is empty, falls back to the locked config lookup.
     */
    public static long tooltipPrice(ItemStack stack) {
        for (VariantPrice variant : clientVariantPrices) {
            if (ItemStack.m_150942_(variant.stack(), stack)) return variant.price();
        }
        int id = BuiltInRegistries.f_257033_.m_7447_(stack.m_41720_());
        long[] snapshot = clientPrices;
        return id >= 0 && id < snapshot.length ? snapshot[id] : price(stack.m_41720_());
    }

    /**
     * Sized by the largest numeric id plus one, with gaps left at 1; if ids 0, 2 and 4 are
     * registered, indices 1 and 3 hold 1.
     */
    public static synchronized long[] priceSnapshot() {
        int maxId = -1;
        for (Item item : ForgeRegistries.ITEMS.getValues()) maxId = Math.max(maxId, BuiltInRegistries.f_257033_.m_7447_(item));
        long[] snapshot = new long[maxId + 1];
        Arrays.fill(snapshot, 1L);
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            int id = BuiltInRegistries.f_257033_.m_7447_(item);
            if (id >= 0) snapshot[id] = price(item);
        }
        return snapshot;
    }

    /**
     * Stored entries without a Stack compound, or whose stack reads back empty, are skipped; each
     * stack is cut to count one, and the result cannot be modified.
     */
    public static synchronized List<VariantPrice> variantPriceSnapshot(MinecraftServer server) {
        List<VariantPrice> variants = new ArrayList<>();
        for (String encoded : storedVariantEntries()) {
            if (variants.size() >= MAX_SYNCED_VARIANTS) break;
            CompoundTag entry = parseVariantEntry(encoded);
            // 10 is the compound tag type id
            if (entry == null || !entry.m_128425_("Stack", 10)) continue;
            ItemStack stack = ItemStack.m_41712_(entry.m_128469_("Stack"));
            if (stack.m_41619_()) continue;
            stack.m_41764_(1);
            variants.add(new VariantPrice(stack, normalizePrice(entry.m_128454_("Price"))));
        }
        return List.copyOf(variants);
    }

    /**
     * Clones the array and copies each stack so later changes by the caller do not leak in; null
     * inputs become empty, and null or empty variants are dropped.
     */
    public static void acceptClientPrices(long[] prices, List<VariantPrice> variants) {
        clientPrices = prices == null ? new long[0] : prices.clone();
        clientVariantPrices = variants == null ? List.of() : variants.stream()
                .filter(variant -> variant != null && !variant.stack().m_41619_())
                .map(variant -> {
                    ItemStack stack = variant.stack().m_41777_();
                    stack.m_41764_(1);
                    return new VariantPrice(stack, normalizePrice(variant.price()));
                })
                .toList();
    }

    public static synchronized boolean setPrice(Item item, long price) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        // && binds tighter than ||, so this rejects an unregistered item or any price below 1
        // other than -1; the sellable flag is left untouched.
        if (id == null || price != -1L && price < 1L) return false;
        CommentedFileConfig current = config();
        String root = path(id);
        current.set(root + ".price", price);
        current.setComment(root, "Registry item " + id + ". price is paid in doll per item; -1 disables sale and buyback.");
        current.save();
        return true;
    }

    public static synchronized boolean setPrice(ServerPlayer player, ItemStack stack, long price) {
        // Same price rule as the per-item setter: 0 and negatives other than -1 are refused.
        if (stack.m_41619_() || price != -1L && price < 1L) return false;
        CompoundTag serialized = serializeStack(stack);
        CompoundTag base = serializeStack(new ItemStack(stack.m_41720_()));
        // A stack whose count-one tag equals that of a fresh stack of the same item has no variant
        // data, so it sets the plain item price instead of adding an override.
        if (canonicalTag(serialized).equals(canonicalTag(base))) {
            return setPrice(stack.m_41720_(), price);
        }
        String fingerprint = fingerprint(serialized);
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("Fingerprint", fingerprint);
        entry.m_128356_("Price", price);
        entry.m_128365_("Stack", serialized);
        // An entry with the same fingerprint is replaced in place; otherwise the new one is
        // appended, and unparseable entries are kept as they were.
        List<String> entries = new ArrayList<>(storedVariantEntries());
        boolean replaced = false;
        for (int i = 0; i < entries.size(); i++) {
            CompoundTag existing = parseVariantEntry(entries.get(i));
            if (existing != null && fingerprint.equals(existing.m_128461_("Fingerprint"))) {
                entries.set(i, entry.toString());
                replaced = true;
                break;
            }
        }
        if (!replaced) entries.add(entry.toString());
        CommentedFileConfig current = config();
        // The whole list is written back and saved at once.
        current.set(NBT_VARIANT_PRICES, List.copyOf(entries));
        current.setComment(NBT_VARIANT_PRICES, "Exact count-one ItemStack SNBT price overrides. Entries are maintained by /dealtvalue setdoll.");
        current.save();
        return true;
    }

    /**
     * Clamped to at least 1.0, so 0.5 reads as 1.0, while NaN or infinity reads as 2.3.
     */
    public static synchronized double buybackMultiplier() {
        Object value = config().get("buyback_multiplier");
        if (value instanceof Number number && Double.isFinite(number.doubleValue())) {
            return Math.max(1.0D, number.doubleValue());
        }
        return DEFAULT_BUYBACK_MULTIPLIER;
    }

    /**
     * Every item starts at its tier price; the lowest catalog price for an item then overrides
     * that, and recipe results later override both. Each pass reads only the previous pass's map,
     * so costs move one crafting step per pass and deeper chains stay partly at their earlier
     * values. When several recipes share an output, the last one in the list wins that pass.
     */
    private static Map<Item, Long> calculateDefaultPrices(MinecraftServer server) {
        Map<Item, Long> prices = new IdentityHashMap<>();
        for (Item item : ForgeRegistries.ITEMS.getValues()) prices.put(item, fallbackPrice(new ItemStack(item)));
        Map<Item, Long> shopPrices = new IdentityHashMap<>();
        for (DfsShopCatalog.Entry entry : DfsShopCatalog.entries()) {
            if (!entry.preview().m_41619_()) shopPrices.merge(entry.preview().m_41720_(), (long) entry.price(), Math::min);
        }
        prices.putAll(shopPrices);
        List<CraftingRecipe> recipes = server.m_129894_().m_44013_(RecipeType.f_44107_);
        // Propagate ingredient costs through crafting recipes over a fixed number of passes
        for (int pass = 0; pass < 12; pass++) {
            Map<Item, Long> next = new IdentityHashMap<>(prices);
            for (CraftingRecipe recipe : recipes) {
                ItemStack output = recipe.m_8043_(server.m_206579_());
                if (output.m_41619_()) continue;
                long total = 0L;
                boolean valid = true;
                for (Ingredient ingredient : recipe.m_7527_()) {
                    if (ingredient.m_43947_()) continue;
                    long cheapest = Long.MAX_VALUE;
                    for (ItemStack option : ingredient.m_43908_()) {
                        cheapest = Math.min(cheapest, prices.getOrDefault(option.m_41720_(), fallbackPrice(option)));
                    }
                    // An ingredient with no options leaves cheapest at Long.MAX_VALUE, and a sum
                    // that would overflow is caught before adding; either way the recipe is
                    // dropped and the output keeps its earlier price.
                    if (cheapest == Long.MAX_VALUE || total > Long.MAX_VALUE - cheapest) {
                        valid = false;
                        break;
                    }
                    total += cheapest;
                }
                if (valid && total > 0L) {
                    // Ceiling division per output item: a total of 10 for 4 outputs gives (10 + 3)
                    // / 4 = 3.
                    long unit = Math.max(1L, (total + output.m_41613_() - 1L) / output.m_41613_());
                    next.put(output.m_41720_(), unit);
                }
            }
            prices = next;
        }
        return prices;
    }

    /**
     * The quality tier wins when it is nonzero; otherwise rarity decides, so RARE gives tier 2 and
     * a price of 1000.
     */
    private static long fallbackPrice(ItemStack stack) {
        DfsItemQuality quality = DfsItemQuality.of(stack);
        int tier = quality.tier();
        if (tier == 0) {
            Rarity rarity = stack.m_41791_();
            tier = rarity == Rarity.EPIC ? 3 : rarity == Rarity.RARE ? 2 : rarity == Rarity.UNCOMMON ? 1 : 0;
            String color = rarity.f_43022_.m_126666_();
            // Rarity colour sets the tier for rarities without a vanilla tier. Gold or yellow gives
            // tier 4, red or dark red gives tier 5.
            if (tier == 0 && ("gold".equals(color) || "yellow".equals(color))) tier = 4;
            else if (tier == 0 && ("red".equals(color) || "dark_red".equals(color))) tier = 5;
        }
        // Out-of-range tiers are clamped, so tier 9 prices at 30000 and tier -1 at 100.
        return QUALITY_PRICES[Math.max(0, Math.min(QUALITY_PRICES.length - 1, tier))];
    }

    /**
     * Non-string elements in the list are dropped silently, and a missing or non-list value gives
     * an empty list.
     */
    private static List<String> storedVariantEntries() {
        Object value = config().get(NBT_VARIANT_PRICES);
        if (value instanceof List<?> list) {
            return list.stream().filter(String.class::isInstance).map(String.class::cast).toList();
        }
        return List.of();
    }

    /**
     * Malformed SNBT yields null, which every caller treats as an entry to skip.
     */
    private static CompoundTag parseVariantEntry(String encoded) {
        try {
            return TagParser.m_129359_(encoded);
        } catch (CommandSyntaxException | RuntimeException error) {
            return null;
        }
    }

    /**
     * Forcing count one makes stacks of different sizes serialize, and so fingerprint, the same.
     */
    private static CompoundTag serializeStack(ItemStack stack) {
        ItemStack template = stack.m_41777_();
        template.m_41764_(1);
        return template.m_41739_(new CompoundTag());
    }

    /**
     * Same rule as the configured item price: -1 is kept, anything else is at least 1.
     */
    private static long normalizePrice(long price) {
        return price == -1L ? -1L : Math.max(1L, price);
    }

    /**
     * Hashes the canonical text rather than the plain tag text, so key order does not change the
     * digest; the result is 64 lowercase hex characters.
     */
    private static String fingerprint(CompoundTag stackTag) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(canonicalTag(stackTag).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte value : digest) {
                hex.append(Character.forDigit((value >>> 4) & 0x0F, 16));
                hex.append(Character.forDigit(value & 0x0F, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException error) {
            throw new IllegalStateException("SHA-256 is unavailable", error);
        }
    }

    // Order-independent text form of a tag, with compound keys sorted
    private static String canonicalTag(Tag tag) {
        // Prefixing each key with its length keeps keys containing '=' or ';' from blending into
        // their neighbours.
        if (tag instanceof CompoundTag compound) {
            List<String> keys = new ArrayList<>(compound.m_128431_());
            keys.sort(String::compareTo);
            StringBuilder result = new StringBuilder("C{");
            for (String key : keys) {
                result.append(key.length()).append(':').append(key).append('=')
                        .append(canonicalTag(compound.m_128423_(key))).append(';');
            }
            return result.append('}').toString();
        }
        // List order is kept, since element order is part of a list's content.
        if (tag instanceof ListTag list) {
            StringBuilder result = new StringBuilder("L[");
            for (Tag element : list) result.append(canonicalTag(element)).append(';');
            return result.append(']').toString();
        }
        // Scalars are prefixed with their tag type id, so equal text from different tag types
        // stays distinct.
        return tag.m_7060_() + ":" + tag;
    }

    /**
     * Each item becomes its own table under items; for example minecraft:a.b/c maps to
     * items.minecraft.a__dot__b__slash__c.
     */
    private static String path(ResourceLocation id) {
        return "items." + safe(id.m_135827_()) + "." + safe(id.m_135815_());
    }

    private static String safe(String value) {
        return value.replace(".", "__dot__").replace("/", "__slash__");
    }

    /**
     * Not synchronized itself; every caller holds the class lock, which keeps lazy creation from
     * running twice.
     */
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
