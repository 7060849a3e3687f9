/*
 * Keeps a player's special operations base: facility levels live in one JSON file per player name
 * under the world folder, havoc coin balances live in an external economy manager, and a list of
 * sold item templates lives in the player's persistent NBT. Facility levels set warehouse size,
 * upgrade quotes and the buyback discount. An upgrade checks warehouse level, coins and inventory
 * materials before it takes them and writes the new level. Selling takes items from the inventory,
 * an open container or an item handler, pays coins and records the item so it can be bought back,
 * and those records are shared with online teammates. Legacy NBT data and data at an old path are
 * moved over once, guarded by flags in the NBT root.
 */
package com.brirono.dealt_force_skills.shop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;
import com.brirono.dealt_force_skills.config.DealtBaseConfig;
import com.brirono.dealt_force_skills.config.DealtForceConfig;
import com.brirono.dealt_force_skills.config.DealtItemsHavocConfig;
import com.brirono.dealt_force_skills.registry.ModGameRules;
import com.brirono.dealt_force_skills.registry.ModItems;
import com.brirono.dealt_force_skills.team.DealtTeamManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import ralrator.DeltaForce.java.Eeconomy.CurrencyType;
import ralrator.DeltaForce.java.Eeconomy.EeconomyManager;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.slf4j.Logger;

/**
 * Static-only holder: every method reads or writes state through the player, the economy singleton
 * or the facility JSON file, so no instance is ever made.
 */
public final class SpecialOperationsBaseManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Key of the compound inside persistent data that holds all migration flags, legacy levels and
     * sold records; root() creates it on first access.
     */
    private static final String ROOT_TAG = "dealt_force_skills.special_operations_base";
    private static final String EXTERNAL_CURRENCY_MIGRATED = "ExternalHavocCurrencyMigrated";
    private static final String LEVELS = "Levels";
    private static final String SOLD_ITEMS = "SoldItems";
    private static final String FACILITY_LEVELS_MIGRATED = "FacilityLevelsMigrated";
    private static final String WAREHOUSE_DATA_MIGRATED = "WarehouseDataMigrated";
    /**
     * Upper bound on one buyback: redemptionCostMatching and redeem reject larger counts, and
     * maxRedeemableCountMatching clamps to it.
     */
    private static final int MAX_REDEEM_COUNT = 9999;
    /**
     * Resolved against the world root folder; each player gets a file named after the game profile
     * name inside it, so stored levels follow the name rather than the UUID.
     */
    private static final String FACILITY_LEVELS_DIR = ".RALRATOR_ALL_MODDATA/特勤处/设施等级";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Indexed by effective warehouse level 0 to 10; capacity is pages times slots per page, e.g.
     * level 3 gives 1 × 108 = 108 and level 10 gives 7 × 280 = 1960.
     */
    private static final int[] WAREHOUSE_PAGES = {0, 1, 1, 1, 2, 2, 3, 4, 5, 6, 7};
    private static final int[] WAREHOUSE_SLOTS_PER_PAGE = {0, 27, 54, 108, 108, 156, 156, 156, 212, 240, 280};
    /**
     * Default warehouse coin cost indexed by current level, so index 0 is the price of reaching
     * level 1; the material arrays below are indexed the same way, and a zero entry drops that
     * material from the step.
     */
    private static final long[] WAREHOUSE_HAVOC_COST = {0, 100, 500, 1_000, 2_000, 4_000, 8_000, 16_000, 32_000, 64_000};
    private static final int[] PLANK_COST = {8, 16, 32, 64, 128, 128, 128, 128, 128, 128};
    private static final int[] LADY_COST = {1, 2, 4, 8, 16, 32, 64, 64, 64, 64};
    private static final int[] PROCESSOR_COST = {0, 0, 1, 2, 4, 8, 16, 16, 16, 16};
    private static final int[] BLUEPRINT_COST = {0, 0, 0, 0, 1, 2, 4, 8, 16, 32};
    private static final int[] COFFEE_COST = {0, 0, 0, 0, 0, 0, 0, 1, 2, 4};

    /**
     * Each facility has a hard-coded supported maximum and a first-upgrade coin cost; the maximum
     * actually used and whether effects apply both come from DealtBaseConfig.
     */
    public enum Facility {
        WAREHOUSE("warehouse", 10, 0), COMMAND_CENTER("command_center", 8, 150), SHOOTING_RANGE("shooting_range", 7, 200),
        TRAINING_CENTER("training_center", 7, 200), DIVING_CENTER("diving_center", 3, 5_000),
        DECONTAMINATION_ROOM("decontamination_room", 3, 5_000);
        private final String id; private final int supportedMaxLevel; private final long firstCost;
        Facility(String id, int max, long cost) { this.id = id; this.supportedMaxLevel = max; this.firstCost = cost; }
        public String id() { return id; }
        public int maxLevel() { return DealtBaseConfig.maxLevel(id, supportedMaxLevel); }
        public boolean effectsEnabled() { return DealtBaseConfig.effectsEnabled(id); }
        /**
         * Linear search by id that returns null for unknown ids, so callers must check the result.
         */
        public static Facility byId(String id) { for (Facility facility : values()) if (facility.id.equals(id)) return facility; return null; }
    }

    public enum ItemSource { INVENTORY, CONTAINER }
    public record ItemCost(Item item, int count) {}
    /**
     * levelAllowed is false both when the warehouse is too low and when the facility is already at
     * its maximum; in the second case nextLevel equals currentLevel.
     */
    public record UpgradeQuote(Facility facility, int currentLevel, int nextLevel, long havocCoins, List<ItemCost> materials, int requiredWarehouseLevel, boolean levelAllowed) {}

    private SpecialOperationsBaseManager() {}

    /**
     * Uses the profile name as the file name, under the root folder of the world on the player's
     * server.
     */
    private static java.nio.file.Path getFacilityLevelsFile(ServerPlayer player) {
        String name = player.getGameProfile().getName();
        return player.getServer().getWorldPath(net.minecraft.world.level.storage.LevelResource.ROOT)
                .resolve(FACILITY_LEVELS_DIR)
                .resolve(name + ".json");
    }

    /**
     * A missing file or a read or parse error gives an empty object, which level() reads as every
     * facility at 0.
     */
    private static JsonObject loadFacilityLevels(ServerPlayer player) {
        java.nio.file.Path file = getFacilityLevelsFile(player);
        if (!java.nio.file.Files.exists(file)) {
            return new JsonObject();
        }
        try (var reader = java.nio.file.Files.newBufferedReader(file, java.nio.charset.StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, JsonObject.class);
        } catch (Exception e) {
            LOGGER.warn("读取设施等级文件失败: " + file, e);
            return new JsonObject();
        }
    }

    /**
     * Overwrites the whole file with the given object; failures are logged and not rethrown.
     */
    private static void saveFacilityLevels(ServerPlayer player, JsonObject json) {
        try {
            java.nio.file.Path file = getFacilityLevelsFile(player);
            java.nio.file.Files.createDirectories(file.getParent());
            try (var writer = java.nio.file.Files.newBufferedWriter(file, java.nio.charset.StandardCharsets.UTF_8)) {
                GSON.toJson(json, writer);
            }
        } catch (Exception e) {
            LOGGER.error("保存设施等级文件失败", e);
        }
    }

    /**
     * One-time move of facility levels into the world JSON file, in priority order: an existing
     * world file wins, then a file at the old path relative to the process working directory, then
     * the legacy NBT Levels compound. The flag is set at the end of every path, so a failed copy
     * falls through to the NBT step and is not tried again later.
     */
    public static void migrateFacilityAndWarehouseToJSON(ServerPlayer player) {
        CompoundTag root = root(player);
        if (root.getBoolean(FACILITY_LEVELS_MIGRATED)) {
            return;
        }

        java.nio.file.Path worldFile = getFacilityLevelsFile(player);
        if (java.nio.file.Files.exists(worldFile)) {
            root.putBoolean(FACILITY_LEVELS_MIGRATED, true);
            return;
        }

        String name = player.getGameProfile().getName();

        java.nio.file.Path oldClientFile = java.nio.file.Paths.get(".RALRATOR_ALL_MODDATA", "特勤处", "设施等级", name + ".json");
        if (java.nio.file.Files.exists(oldClientFile)) {
            try {
                java.nio.file.Files.createDirectories(worldFile.getParent());
                java.nio.file.Files.copy(oldClientFile, worldFile, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                LOGGER.info("已将玩家 {} 的设施等级从客户端旧路径迁移到世界目录", name);
                root.putBoolean(FACILITY_LEVELS_MIGRATED, true);
                return;
            } catch (java.io.IOException e) {
                LOGGER.warn("从客户端旧路径迁移设施等级失败: {}", e.getMessage());
            }
        }

        CompoundTag levels = root.getCompound(LEVELS);
        if (!levels.isEmpty()) {
            JsonObject json = new JsonObject();
            for (Facility facility : Facility.values()) {
                if (levels.contains(facility.id())) {
                    // Clamps NBT values into 0..maxLevel, e.g. a stored 12 for a warehouse whose
                    // maximum is 10 becomes 10.
                    int level = Math.max(0, Math.min(facility.maxLevel(), levels.getInt(facility.id())));
                    json.addProperty(facility.id(), level);
                }
            }
            saveFacilityLevels(player, json);
            LOGGER.info("已将玩家 {} 的设施等级从 NBT 迁移到世界根目录 JSON", name);
        }

        root.putBoolean(FACILITY_LEVELS_MIGRATED, true);
    }

    /**
     * Only server players have stored levels, so any other Player reads 0. Each call runs the
     * migration check and rereads the file, and the stored value is clamped to the configured
     * maximum, so lowering that maximum lowers the level returned without rewriting the file.
     */
    public static int level(Player player, Facility facility) {
        if (player instanceof ServerPlayer serverPlayer) {
            migrateFacilityAndWarehouseToJSON(serverPlayer);
            JsonObject json = loadFacilityLevels(serverPlayer);
            if (json.has(facility.id())) {
                int level = json.get(facility.id()).getAsInt();
                return Math.max(0, Math.min(facility.maxLevel(), level));
            }
        }
        return 0;
    }

    public static long havocCoins(Player player) { return EeconomyManager.getInstance().getBalance(player.getGameProfile().getName(), CurrencyType.HAVOC_COIN); }
    /**
     * Negative amounts are stored as 0, and the balance is read back from the economy for the
     * return value.
     */
    public static long setHavocCoins(ServerPlayer player, long amount) { EeconomyManager.getInstance().setBalance(player.getGameProfile().getName(), CurrencyType.HAVOC_COIN, Math.max(0L, amount)); return havocCoins(player); }
    /**
     * Adds with saturation at Long.MAX_VALUE instead of wrapping; a non-positive amount changes
     * nothing and just returns the balance.
     */
    public static long grantHavocCoins(ServerPlayer player, long amount) { if (amount <= 0) return havocCoins(player); long current = havocCoins(player); long next = current > Long.MAX_VALUE - amount ? Long.MAX_VALUE : current + amount; return setHavocCoins(player, next); }
    /**
     * All or nothing: a balance below the amount is left as it is and false is returned, while
     * zero or negative amounts succeed without a charge.
     */
    public static boolean spendHavocCoins(ServerPlayer player, long amount) { if (amount <= 0) return true; long current = havocCoins(player); if (current < amount) return false; setHavocCoins(player, current - amount); return true; }
    /**
     * The doll methods forward unchanged to the havoc coin methods.
     */
    public static long dolls(Player player) { return havocCoins(player); }
    public static long setDolls(ServerPlayer player, long amount) { return setHavocCoins(player, amount); }
    public static long grantDolls(ServerPlayer player, long amount) { return grantHavocCoins(player, amount); }
    public static boolean spendDolls(ServerPlayer player, long amount) { return spendHavocCoins(player, amount); }

    /**
     * Moves a legacy Dolls long from NBT into the economy only when the economy has no havoc coin
     * data for this name, so this method does not overwrite an existing external balance; the flag
     * is set either way.
     */
    public static void migrateLegacyDolls(ServerPlayer player) {
        CompoundTag root = root(player); if (root.getBoolean(EXTERNAL_CURRENCY_MIGRATED)) return;
        EeconomyManager economy = EeconomyManager.getInstance(); String playerName = player.getGameProfile().getName();
        boolean external = economy.hasCurrencyData(playerName, CurrencyType.HAVOC_COIN);
        if (!external && root.contains("Dolls", Tag.TAG_LONG)) { setHavocCoins(player, Math.max(0L, root.getLong("Dolls"))); root.remove("Dolls"); }
        root.putBoolean(EXTERNAL_CURRENCY_MIGRATED, true);
    }

    /**
     * Deep-copies the whole root compound onto the new player object so flags and sold records
     * carry over; nothing is copied when the original has no root.
     */
    public static void copy(Player original, Player cloned) {
        CompoundTag from = original.getPersistentData(); if (!from.contains(ROOT_TAG, Tag.TAG_COMPOUND)) return;
        cloned.getPersistentData().put(ROOT_TAG, from.getCompound(ROOT_TAG).copy());
    }

    /**
     * Levels count for effects only when config enables that facility's effects; otherwise
     * warehouse size and the command center discount act as level 0.
     */
    public static int effectiveLevel(Player player, Facility facility) { return facility.effectsEnabled() ? level(player, facility) : 0; }
    public static int warehousePages(Player player) { return WAREHOUSE_PAGES[effectiveLevel(player, Facility.WAREHOUSE)]; }
    public static int warehouseSlotsPerPage(Player player) {
        return WAREHOUSE_SLOTS_PER_PAGE[effectiveLevel(player, Facility.WAREHOUSE)];
    }
    public static int warehouseCapacity(Player player) {
        return warehousePages(player) * warehouseSlotsPerPage(player);
    }
    /**
     * Hands out the internal array itself, not a copy.
     */
    public static int[] getWarehouseSlotsPerPageArray() { return WAREHOUSE_SLOTS_PER_PAGE; }

    /**
     * Cost is looked up by the current level, so the quote for reaching level n uses the level_n
     * config path. Example: a shooting range at level 2 needs warehouse level 4 to reach level 3,
     * and its default cost is 200 << 2 = 800. The warehouse check uses the stored level, not the
     * effective one.
     */
    public static UpgradeQuote quote(Player player, Facility facility) {
        int current = level(player, facility);
        if (current >= facility.maxLevel()) return new UpgradeQuote(facility, current, current, 0, List.of(), 0, false);
        int next = current + 1;
        int warehouseLevel = level(player, Facility.WAREHOUSE);
        int requiredWarehouseLevel = requiredWarehouseLevel(facility, next);
        boolean levelAllowed = requiredWarehouseLevel <= 0 || warehouseLevel >= requiredWarehouseLevel;
        return new UpgradeQuote(facility, current, next, configuredHavocCost(facility, current), configuredMaterials(facility, current), requiredWarehouseLevel, levelAllowed);
    }

    /**
     * The warehouse and any facility not listed have no requirement (0); e.g. a diving center
     * going to level 1 needs warehouse level 6.
     */
    private static int requiredWarehouseLevel(Facility facility, int nextLevel) {
        return switch (facility) {
            case COMMAND_CENTER -> nextLevel;
            case SHOOTING_RANGE, TRAINING_CENTER -> nextLevel + 1;
            case DIVING_CENTER, DECONTAMINATION_ROOM -> nextLevel + 5;
            default -> 0;
        };
    }

    /**
     * Writes redemption and facility defaults, then walks every upgrade step below the configured
     * maximum. The cost and material results are discarded, so only the config lookups on each
     * upgrade path matter before both configs are flushed.
     */
    public static void populateConfigDefaults() {
        DealtBaseConfig.populateRedemptionDefaults();
        for (Facility facility : Facility.values()) {
            DealtBaseConfig.populateFacility(facility.id(), facility.supportedMaxLevel);
            for (int current = 0; current < facility.maxLevel(); current++) {
                configuredHavocCost(facility, current);
                configuredMaterials(facility, current);
            }
        }
        DealtBaseConfig.flush();
        DealtForceConfig.flush();
    }

    private static long configuredHavocCost(Facility facility, int current) {
        // The warehouse uses its table; other facilities double their first cost per level, e.g. a
        // command center at current level 3 gives 150 << 3 = 1200. Negative config values are
        // clamped to 0.
        long defaultCost = facility == Facility.WAREHOUSE ? WAREHOUSE_HAVOC_COST[current] : facility.firstCost << current;
        String path = upgradePath(facility, current);
        return Math.max(0L, DealtForceConfig.longValue(path + ".havoc_coin", defaultCost, path + ".dolls"));
    }

    /**
     * Reads up to eight material slots per step, each falling back to the default item and count.
     * Blank ids, non-positive counts, unparsable ids and air are skipped. Example: a warehouse at
     * current level 4 defaults to 128 planks, 16 lady, 4 processors and 1 blueprint; coffee is
     * dropped because its count is 0. The returned list is unmodifiable.
     */
    private static List<ItemCost> configuredMaterials(Facility facility, int current) {
        List<ItemCost> result = new ArrayList<>();
        for (int slot = 0; slot < 8; slot++) {
            ItemCost fallback = defaultMaterial(facility, current, slot);
            String defaultId = fallback == null ? "" : BuiltInRegistries.ITEM.getKey(fallback.item()).toString();
            int defaultCount = fallback == null ? 0 : fallback.count();
            String path = upgradePath(facility, current) + ".materials.slot_" + (slot + 1);
            String itemId = DealtForceConfig.stringValue(path + ".item", defaultId).trim();
            int count = Math.max(0, DealtForceConfig.intValue(path + ".count", defaultCount));
            if (itemId.isEmpty() || count <= 0) continue;
            ResourceLocation key = ResourceLocation.tryParse(itemId);
            Item item = key == null ? null : BuiltInRegistries.ITEM.get(key);
            if (item == null || item == Items.AIR) continue;
            addCost(result, item, count);
        }
        return List.copyOf(result);
    }

    /**
     * Only the warehouse has default materials, in slots 0 to 4; other facilities start with none
     * unless config adds them.
     */
    private static ItemCost defaultMaterial(Facility facility, int current, int slot) {
        if (facility != Facility.WAREHOUSE) return null;
        return switch (slot) {
            case 0 -> new ItemCost(ModItems.RAW_WOOD_PLANK.get(), PLANK_COST[current]);
            case 1 -> new ItemCost(ModItems.DANCING_LADY.get(), LADY_COST[current]);
            case 2 -> new ItemCost(ModItems.PROGRAMMABLE_PROCESSOR.get(), PROCESSOR_COST[current]);
            case 3 -> new ItemCost(ModItems.BLUEPRINT.get(), BLUEPRINT_COST[current]);
            case 4 -> new ItemCost(ModItems.PREMIUM_COFFEE_BEANS.get(), COFFEE_COST[current]);
            default -> null;
        };
    }

    /**
     * The level in the path is current + 1, e.g. a warehouse at level 0 reads
     * special_operations_base.upgrades.warehouse.level_1.
     */
    private static String upgradePath(Facility facility, int current) {
        return "special_operations_base.upgrades." + facility.id() + ".level_" + (current + 1);
    }

    /**
     * Checks run before any change: the lock first, then coins and materials. Materials are taken
     * before coins, and the new level is written to the JSON file only after both succeed; the
     * message then names the facility and its new level.
     */
    public static boolean upgrade(ServerPlayer player, Facility facility) {
        UpgradeQuote quote = quote(player, facility);
        if (!quote.levelAllowed || quote.nextLevel == quote.currentLevel) { player.displayClientMessage(Component.translatable("message.dealt_force_skills.base.upgrade_locked"), true); return false; }
        if (havocCoins(player) < quote.havocCoins || !hasMaterials(player, quote.materials)) { player.displayClientMessage(Component.translatable("message.dealt_force_skills.base.upgrade_cost"), true); return false; }
        if (!consumeMaterials(player, quote.materials) || !spendHavocCoins(player, quote.havocCoins)) return false;
        JsonObject json = loadFacilityLevels(player);
        json.addProperty(facility.id(), quote.nextLevel);
        saveFacilityLevels(player, json);
        player.displayClientMessage(Component.translatable("message.dealt_force_skills.base.upgraded", Component.translatable("screen.dealt_force_skills.base.facility." + facility.id), quote.nextLevel), true);
        return true;
    }

    public static long sell(ServerPlayer player, ItemSource source, int index, int count) {
        // An empty slot, a non-positive count or an item the config marks unsellable sells
        // nothing. Payment uses the count actually removed, which can be lower than asked, and is
        // capped at Long.MAX_VALUE; e.g. 5 items at 20 each pay 100.
        ItemStack stack = stackAt(player, source, index); if (stack.isEmpty() || count <= 0 || !DealtItemsHavocConfig.isSellable(player, stack)) return 0L;
        int requested = Math.min(count, stack.getCount()); ItemStack sold = removeAt(player, source, index, requested); if (sold.isEmpty()) return 0L;
        long unitPrice = DealtItemsHavocConfig.price(player, sold); long reward = unitPrice > Long.MAX_VALUE / sold.getCount() ? Long.MAX_VALUE : unitPrice * sold.getCount();
        rememberSold(player, sold); grantHavocCoins(player, reward); return reward;
    }

    /**
     * The same sale as sell, taken from one slot of an item handler such as a backpack inventory.
     */
    public static long sellFromHandler(ServerPlayer player, net.p3pp3rf1y.sophisticatedcore.inventory.ITrackedContentsItemHandler handler, int slot, int count) {
        // An out-of-range slot reads as empty; extractItem with simulate false really removes the
        // items.
        ItemStack stack = slot >= 0 && slot < handler.getSlots() ? handler.getStackInSlot(slot) : ItemStack.EMPTY; if (stack.isEmpty() || count <= 0 || !DealtItemsHavocConfig.isSellable(player, stack)) return 0L;
        ItemStack sold = handler.extractItem(slot, Math.min(count, stack.getCount()), false); if (sold.isEmpty()) return 0L;
        long unitPrice = DealtItemsHavocConfig.price(player, sold); long reward = unitPrice > Long.MAX_VALUE / sold.getCount() ? Long.MAX_VALUE : unitPrice * sold.getCount();
        rememberSold(player, sold); grantHavocCoins(player, reward); return reward;
    }

    public static boolean redeem(ServerPlayer player, int soldIndex, int count) { return redeem(player, soldIndex, count, false); }

    /**
     * These wrappers match sold records by same item and same components as the given stack; a
     * null or empty stack gives 0, -1 or EMPTY respectively.
     */
    public static int maxRedeemableCount(ServerPlayer player, ItemStack stack, int desired) {
        return stack == null || stack.isEmpty()
                ? 0
                : maxRedeemableCountMatching(player, sold -> ItemStack.isSameItemSameComponents(sold, stack), desired);
    }

    public static long redemptionCost(ServerPlayer player, ItemStack stack, int desired) {
        return stack == null || stack.isEmpty()
                ? -1L
                : redemptionCostMatching(player, sold -> ItemStack.isSameItemSameComponents(sold, stack), desired);
    }

    public static ItemStack redeemMatching(ServerPlayer player, ItemStack target, int desired) {
        return target == null || target.isEmpty()
                ? ItemStack.EMPTY
                : redeemCheapestMatching(player, sold -> ItemStack.isSameItemSameComponents(sold, target), desired);
    }

    /**
     * The count is the smallest of the desired amount, MAX_REDEEM_COUNT and what the balance
     * covers at the cheapest matching unit cost, e.g. 100 coins at 11 each with 20 wanted gives 9.
     */
    public static int maxRedeemableCountMatching(ServerPlayer player,
                                                 Predicate<ItemStack> predicate,
                                                 int desired) {
        if (!canQuoteRedemption(player, predicate, desired)) return 0;
        ItemStack sold = cheapestRedeemableTemplate(player, predicate); if (sold.isEmpty()) return 0;
        long cost = redemptionUnitCost(player, sold);
        return (int) Math.min(Math.min(MAX_REDEEM_COUNT, desired), havocCoins(player) / cost);
    }

    /**
     * Returns -1 when no quote is possible or the count is over the cap; otherwise unit × count,
     * capped at Long.MAX_VALUE.
     */
    public static long redemptionCostMatching(ServerPlayer player,
                                              Predicate<ItemStack> predicate,
                                              int count) {
        if (!canQuoteRedemption(player, predicate, count) || count > MAX_REDEEM_COUNT) return -1L;
        ItemStack sold = cheapestRedeemableTemplate(player, predicate);
        if (sold.isEmpty()) return -1L;
        long unit = redemptionUnitCost(player, sold); return unit > Long.MAX_VALUE / count ? Long.MAX_VALUE : unit * count;
    }

    /**
     * Charges for the largest affordable count and returns a copy of the cheapest template with
     * that count. The stack is not placed anywhere, so the caller must give it to the player.
     */
    public static ItemStack redeemCheapestMatching(ServerPlayer player,
                                                   Predicate<ItemStack> predicate,
                                                   int desired) {
        int count = maxRedeemableCountMatching(player, predicate, desired);
        if (count <= 0) return ItemStack.EMPTY;
        ItemStack sold = cheapestRedeemableTemplate(player, predicate);
        long unit = redemptionUnitCost(player, sold);
        long cost = unit > Long.MAX_VALUE / count ? Long.MAX_VALUE : unit * count;
        if (!spendHavocCoins(player, cost)) return ItemStack.EMPTY;
        ItemStack purchased = sold.copy();
        purchased.setCount(count);
        return purchased;
    }

    /**
     * Redemption needs the config switch and the rebuy game rule of the player's level, plus a
     * non-null player, a non-null predicate and a positive count.
     */
    private static boolean canQuoteRedemption(ServerPlayer player,
                                              Predicate<ItemStack> predicate,
                                              int desired) {
        return player != null
                && predicate != null
                && desired > 0
                && DealtBaseConfig.redemptionEnabled()
                && ModGameRules.isRebuyEnabled(player.level());
    }

    /**
     * Scans sold records in stored order and keeps the first one with the lowest unit cost among
     * those that match and are still sellable; returns EMPTY when none qualify.
     */
    private static ItemStack cheapestRedeemableTemplate(ServerPlayer player, Predicate<ItemStack> predicate) {
        ItemStack result = ItemStack.EMPTY;
        long best = Long.MAX_VALUE;
        for (ItemStack sold : soldStacks(player)) {
            if (sold.isEmpty()
                    || !predicate.test(sold)
                    || !DealtItemsHavocConfig.isSellable(player, sold)) {
                continue;
            }
            long cost = redemptionUnitCost(player, sold);
            if (cost < best) {
                result = sold;
                best = cost;
            }
        }
        return result;
    }

    /**
     * The multiplier is the configured buyback multiplier minus 0.1 per effective command center
     * level, never below 1.0. The base price is at least 1, and the product is rounded up.
     * Example: multiplier 2.0 with level 5 gives 1.5, so a price of 7 costs ceil(10.5) = 11.
     */
    private static long redemptionUnitCost(ServerPlayer player, ItemStack sold) {
        double multiplier = Math.max(
                1.0D,
                DealtItemsHavocConfig.buybackMultiplier()
                        - effectiveLevel(player, Facility.COMMAND_CENTER) * 0.1D);
        long base = Math.max(1L, DealtItemsHavocConfig.price(player, sold));
        return Math.max(1L, (long) Math.ceil(base * multiplier));
    }

    /**
     * Buys back a record by index. allowWithoutRebuy only changes which config switch is checked;
     * the rebuy game rule must be on in both cases. The full cost is spent before any items are
     * handed out.
     */
    public static boolean redeem(ServerPlayer player, int soldIndex, int requestedCount, boolean allowWithoutRebuy) {
        boolean redemptionEnabled = allowWithoutRebuy
                ? DealtBaseConfig.gtiRedemptionEnabled()
                : DealtBaseConfig.redemptionEnabled();
        if (!ModGameRules.isRebuyEnabled(player.level()) || !redemptionEnabled) return false;
        List<ItemStack> sold = soldStacks(player); if (soldIndex < 0 || soldIndex >= sold.size() || requestedCount <= 0 || requestedCount > MAX_REDEEM_COUNT) return false;
        ItemStack stack = sold.get(soldIndex); if (stack.isEmpty() || !DealtItemsHavocConfig.isSellable(player, stack)) return false;
        double multiplier = Math.max(1.0D, DealtItemsHavocConfig.buybackMultiplier() - effectiveLevel(player, Facility.COMMAND_CENTER) * 0.10D);
        // Same formula as redemptionUnitCost except the price is not raised to 1 first; the unit
        // is still at least 1.
        long unit = Math.max(1L, (long) Math.ceil(DealtItemsHavocConfig.price(player, stack) * multiplier));
        long cost = unit > Long.MAX_VALUE / requestedCount ? Long.MAX_VALUE : unit * requestedCount;
        if (!spendHavocCoins(player, cost)) return false;
        int remaining = requestedCount;
        // Hands out full stacks and then the remainder, e.g. 40 of an item that stacks to 16 gives
        // 16, 16 and 8; whatever the inventory does not take is dropped at the player.
        while (remaining > 0) {
            ItemStack copy = stack.copy();
            copy.setCount(Math.min(remaining, copy.getMaxStackSize()));
            remaining -= copy.getCount();
            if (!player.getInventory().add(copy) || !copy.isEmpty()) player.drop(copy, false);
        }
        return true;
    }

    /**
     * Reads the sold list from NBT, accepting either saved item compounds or plain item id
     * strings; entries that cannot be parsed are skipped, and every result has count 1.
     */
    public static List<ItemStack> soldStacks(Player player) {
        List<ItemStack> result = new ArrayList<>(); Tag tag = root(player).get(SOLD_ITEMS);
        if (!(tag instanceof ListTag list)) return result;
        for (int i = 0; i < list.size(); i++) {
            ItemStack stack = ItemStack.EMPTY;
            if (list.getElementType() == Tag.TAG_COMPOUND) stack = ItemStack.parseOptional(player.registryAccess(), list.getCompound(i));
            else if (list.getElementType() == Tag.TAG_STRING) {
                ResourceLocation id = ResourceLocation.tryParse(list.getString(i));
                Item item = id == null ? null : BuiltInRegistries.ITEM.get(id);
                if (item != null) stack = new ItemStack(item);
            }
            if (!stack.isEmpty()) { stack.setCount(1); result.add(stack); }
        }
        return result;
    }

    /**
     * With at least one online teammate, builds the union of everyone's records, the player's
     * first and then the teammates' in order. It then appends to each member whatever that member
     * lacks and saves only members whose list grew.
     */
    public static void synchronizeTeamSoldStacks(ServerPlayer player) {
        List<ServerPlayer> teammates = new ArrayList<>();
        teammates.add(player);
        teammates.addAll(DealtTeamManager.onlineTeammates(player));
        if (teammates.size() <= 1) return;

        List<ItemStack> records = new ArrayList<>();
        for (ServerPlayer teammate : teammates) {
            for (ItemStack stack : soldStacks(teammate)) {
                appendUniqueSoldStack(records, stack);
            }
        }

        for (ServerPlayer teammate : teammates) {
            List<ItemStack> soldStacks = soldStacks(teammate);
            boolean changed = false;
            for (ItemStack stack : records) {
                changed |= appendUniqueSoldStack(soldStacks, stack);
            }
            if (changed) {
                saveSoldStacks(teammate, soldStacks);
            }
        }
    }

    /**
     * current_special resolves to the player's active special currency, and any other id is looked
     * up directly; havoc coin itself cannot be the target. Coins are spent first, and the provider
     * then grants the same amount.
     */
    public static boolean exchange(ServerPlayer player, String currencyId, long amount) {
        if (amount <= 0) return false; DealtCurrencyProvider provider = "current_special".equals(currencyId) ? DealtCurrencyRegistry.findActiveSpecial(player).orElse(null) : DealtCurrencyRegistry.findById(currencyId).orElse(null);
        if (provider == null || "havoc_coin".equals(provider.id()) || !spendHavocCoins(player, amount)) return false; provider.grant(player, amount); return true;
    }

    /**
     * Copies of the main inventory list, whose positions match the INVENTORY indices used by sell.
     */
    public static List<ItemStack> sellableInventory(ServerPlayer player) { List<ItemStack> result = new ArrayList<>(player.getInventory().getContainerSize()); for (ItemStack stack : player.getInventory().items) result.add(stack.copy()); return result; }
    /**
     * Uses the same slot filter as containerSlot, so a position in this list is the index that
     * sell expects for CONTAINER.
     */
    public static List<ItemStack> sellableContainer(ServerPlayer player) {
        List<ItemStack> result = new ArrayList<>();
        for (Slot slot : player.containerMenu.slots) {
            if (slot.container == player.getInventory() || isResultSlot(slot)) continue;
            result.add(slot.getItem().copy());
        }
        return result;
    }

    /**
     * Out-of-range indices read as EMPTY for both sources.
     */
    private static ItemStack stackAt(ServerPlayer player, ItemSource source, int index) { return switch (source) { case INVENTORY -> index >= 0 && index < player.getInventory().getContainerSize() ? player.getInventory().getItem(index) : ItemStack.EMPTY; case CONTAINER -> containerSlot(player, index) == null ? ItemStack.EMPTY : containerSlot(player, index).getItem(); }; }
    /**
     * Container removal respects mayPickup and marks the slot changed; inventory removal goes
     * through removeItem.
     */
    private static ItemStack removeAt(ServerPlayer player, ItemSource source, int index, int amount) { return switch (source) { case INVENTORY -> player.getInventory().removeItem(index, amount); case CONTAINER -> { Slot slot = containerSlot(player, index); if (slot == null || !slot.mayPickup(player)) { yield ItemStack.EMPTY; } ItemStack result = slot.remove(amount); slot.setChanged(); yield result; } }; }

    /**
     * Counts only slots outside the player's own inventory that are not result slots; returns null
     * when the index runs past the end.
     */
    private static Slot containerSlot(ServerPlayer player, int targetIndex) {
        int current = 0;
        for (Slot slot : player.containerMenu.slots) {
            if (slot.container == player.getInventory() || isResultSlot(slot)) continue;
            if (current++ == targetIndex) return slot;
        }
        return null;
    }

    /**
     * A slot counts as a result slot when the simple name of its class contains Result.
     */
    private static boolean isResultSlot(Slot slot) { return slot.getClass().getSimpleName().contains("Result"); }
    private static boolean hasMaterials(ServerPlayer player, List<ItemCost> costs) { for (ItemCost cost : costs) if (countInInventory(player.getInventory(), cost.item) < cost.count) return false; return true; }
    /**
     * Rechecks materials, then removes each cost from the main inventory; the leftover count from
     * removeFromInventory is ignored here.
     */
    private static boolean consumeMaterials(ServerPlayer player, List<ItemCost> costs) { if (!hasMaterials(player, costs)) return false; for (ItemCost cost : costs) removeFromInventory(player.getInventory(), cost.item, cost.count); return true; }
    private static int countInInventory(Inventory inventory, Item item) { int total = 0; for (ItemStack stack : inventory.items) if (stack.is(item)) total += stack.getCount(); return total; }
    public static int availableMaterialCount(Player player, Item item) { return countInInventory(player.getInventory(), item); }
    /**
     * Shrinks matching stacks in slot order until the amount is met and returns what could not be
     * taken, which is 0 when enough was present.
     */
    private static int removeFromInventory(Inventory inventory, Item item, int amount) { int left = amount; for (ItemStack stack : inventory.items) { if (left <= 0) break; if (stack.is(item)) { int taken = Math.min(left, stack.getCount()); stack.shrink(taken); left -= taken; } } inventory.setChanged(); return left; }

    /**
     * Adds the sold item as a count-1 template when no equal record exists, then shares records
     * with online teammates.
     */
    private static void rememberSold(ServerPlayer player, ItemStack stack) {
        if (stack.isEmpty()) return;
        List<ItemStack> stacks = soldStacks(player);
        if (appendUniqueSoldStack(stacks, stack)) {
            saveSoldStacks(player, stacks);
        }
        synchronizeTeamSoldStacks(player);
    }

    /**
     * Equality means same item and same components, ignoring count. The stored template is a
     * count-1 copy, so the caller's stack is not changed. Returns whether the list grew.
     */
    private static boolean appendUniqueSoldStack(List<ItemStack> stacks, ItemStack candidate) {
        ItemStack template = candidate.copy();
        template.setCount(1);
        if (stacks.stream().anyMatch(stored -> ItemStack.isSameItemSameComponents(stored, template))) {
            return false;
        }
        stacks.add(template);
        return true;
    }

    /**
     * Replaces the whole sold list with the saved item compounds.
     */
    private static void saveSoldStacks(Player player, List<ItemStack> stacks) {
        ListTag list = new ListTag();
        for (ItemStack stack : stacks) list.add(stack.saveOptional(player.registryAccess()));
        root(player).put(SOLD_ITEMS, list);
    }

    /**
     * Creates the root compound on first access, so even reads add it to persistent data.
     */
    private static CompoundTag root(Player player) { CompoundTag data = player.getPersistentData(); if (!data.contains(ROOT_TAG, Tag.TAG_COMPOUND)) data.put(ROOT_TAG, new CompoundTag()); return data.getCompound(ROOT_TAG); }
    /**
     * Drops non-positive counts; the same item in two slots gives two separate entries.
     */
    private static void addCost(List<ItemCost> result, Item item, int count) { if (count > 0) result.add(new ItemCost(item, count)); }
}
