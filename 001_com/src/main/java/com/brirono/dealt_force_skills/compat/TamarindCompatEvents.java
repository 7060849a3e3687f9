/*
 * Refills loot containers from the tamarind mod, when that mod is loaded, and rolls weighted item
 * loot for them. Block entities whose block id or block entity type id has a TamarindLootConfig
 * table are tracked per dimension when their chunk loads or a player right-clicks them, and are
 * dropped when their chunk unloads. Every 20 server ticks each tracked container in a loaded chunk
 * is checked, and it is cleared and refilled when its reset interval has passed or its stored loot
 * revision differs. Rolls draw from a cached map of pool names to candidates, built from creative
 * tabs, shop catalog categories, item id globs and spreadsheet profiles. That cache is built at
 * server start or on first use, and invalidateLootCache empties it so that the next roll rebuilds
 * it.
 */
package com.brirono.dealt_force_skills.compat;

import com.brirono.dealt_force_skills.item.DfsItemQuality;
import com.brirono.dealt_force_skills.shop.DfsShopCatalog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

@EventBusSubscriber(modid = "dealt_force_skills")
public final class TamarindCompatEvents {
    private static final String MOD_ID = "tamarind";
    /**
     * Persistent-data key holding the game time of a container's last refill; a value of 0 means
     * the container has never been filled.
     */
    private static final String LAST_RESET = "dealt_force_skills.tamarind_last_loot_reset";
    private static final String LOOT_REVISION_KEY = "dealt_force_skills.tamarind_loot_revision";
    /**
     * Stored on each refilled container; raising this number makes every container whose stored
     * revision differs refill at its next check, whatever its timer says.
     */
    private static final int LOOT_REVISION = 2;
    /**
     * Positions of tracked containers, keyed by dimension; shared by the chunk, click and tick
     * handlers and never copied, so all changes go through this one map.
     */
    private static final Map<ResourceKey<Level>, Set<BlockPos>> TRACKED = new LinkedHashMap<>();

    /**
     * Pool name to deduplicated candidates; an empty map means "not built yet", which ensurePools
     * checks before every roll.
     */
    private static Map<String, List<LootCandidate>> cache = Map.of();

    private TamarindCompatEvents() {
    }

    public static void invalidateLootCache() {
        cache = Map.of();
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        if (!isLoaded()) {
            return;
        }
        MinecraftServer server = event.getServer();
        // Creative tab contents are rebuilt first because buildPools reads tab display items,
        // which would otherwise be unpopulated.
        CreativeModeTabs.tryRebuildTabContents(server.overworld().enabledFeatures(), true, server.registryAccess());
        cache = buildPools();
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!isLoaded() || !(event.getLevel() instanceof ServerLevel level)
                || !(event.getChunk() instanceof LevelChunk chunk)) {
            return;
        }
        for (BlockEntity blockEntity : chunk.getBlockEntities().values()) {
            track(level, blockEntity);
        }
    }

    @SubscribeEvent
    public static void onChunkUnload(ChunkEvent.Unload event) {
        if (!(event.getLevel() instanceof ServerLevel level)
                || !(event.getChunk() instanceof LevelChunk chunk)) {
            return;
        }
        Set<BlockPos> positions = TRACKED.get(level.dimension());
        if (positions != null) {
            // Chunk block entity keys are positions, so this removes exactly the positions inside
            // the unloading chunk; a chunk that loads again is re-tracked by onChunkLoad.
            positions.removeAll(chunk.getBlockEntities().keySet());
        }
    }

    @SubscribeEvent
    public static void onRightClick(PlayerInteractEvent.RightClickBlock event) {
        if (!isLoaded() || !(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        BlockEntity blockEntity = level.getBlockEntity(event.getPos());
        // Tracking on click covers containers that were placed after their chunk loaded; the
        // immediate reset means an overdue container is refilled before the player sees its
        // contents.
        track(level, blockEntity);
        resetIfDue(level, blockEntity);
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (!isLoaded()) {
            return;
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Checks run once per 20 ticks; at tick 40 the remainder is 0 so containers are checked,
        // while at tick 41 nothing is checked.
        if (server == null || (server.getTickCount() % 20) != 0) {
            return;
        }
        for (ServerLevel level : server.getAllLevels()) {
            Set<BlockPos> positions = TRACKED.get(level.dimension());
            if (positions == null || positions.isEmpty()) {
                continue;
            }
            // Iterates over a copy because positions are removed from the live set inside the
            // loop.
            for (BlockPos pos : List.copyOf(positions)) {
                if (!level.hasChunkAt(pos)) {
                    // Positions in unloaded chunks are skipped but kept, so they are checked again
                    // once the chunk is present.
                    continue;
                }
                BlockEntity blockEntity = level.getBlockEntity(pos);
                if (!resetIfDue(level, blockEntity)) {
                    // A false result means the block entity is gone, has no table or is not a
                    // Container, so the position stops being tracked.
                    positions.remove(pos);
                }
            }
        }
    }

    public static List<ItemStack> createBirdNestLoot(ServerLevel level, int minRolls, int maxRolls) {
        if (!isLoaded()) {
            return List.of();
        }
        ensurePools(level.getServer());
        // Rolls are clamped so min is at least 0 and max is at least the given min; for example
        // min 2 and max 1 become 2 and 2, giving exactly two rolls.
        TamarindLootConfig.ContainerTable base =
                new TamarindLootConfig.ContainerTable(
                        "bird_nest",
                        Math.max(0, minRolls),
                        Math.max(minRolls, maxRolls),
                        TamarindLootConfig.defaultWeights());
        // Returns copies so that callers cannot change the cached candidate stacks.
        return roll(base, level.random).stream().map(candidate -> candidate.stack.copy()).toList();
    }

    private static void track(ServerLevel level, BlockEntity blockEntity) {
        ResourceLocation id = id(blockEntity);
        if (TamarindLootConfig.table(id) != null) {
            TRACKED.computeIfAbsent(level.dimension(), ignored -> new HashSet<>()).add(blockEntity.getBlockPos().immutable());
        }
    }

    private static boolean resetIfDue(ServerLevel level, BlockEntity blockEntity) {
        ResourceLocation id = id(blockEntity);
        TamarindLootConfig.ContainerTable table = TamarindLootConfig.table(id);
        if (table == null || !(blockEntity instanceof Container container)) {
            return false;
        }

        long now = level.getGameTime();
        long previous = blockEntity.getPersistentData().getLong(LAST_RESET);
        int revision = blockEntity.getPersistentData().getInt(LOOT_REVISION_KEY);
        // Returns early while the timer runs: with resetTicks 6000, a container filled at time
        // 1000 is left alone at 6999 and refilled at 7000, unless its revision differs.
        if (revision == LOOT_REVISION && previous > 0L
                && now - previous < TamarindLootConfig.resetTicks()) {
            return true;
        }

        ensurePools(level.getServer());
        // The old contents are cleared before the roll, so a refill never keeps items from the
        // previous fill.
        container.clearContent();
        List<LootCandidate> loot = roll(table, level.random);
        List<Integer> freeSlots = new ArrayList<>();
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            freeSlots.add(slot);
        }
        for (LootCandidate candidate : loot) {
            if (freeSlots.isEmpty()) {
                break;
            }
            // Each item goes into a random slot not yet used; when the roll yields more items than
            // the container has slots, the extra ones are dropped.
            int index = level.random.nextInt(freeSlots.size());
            ItemStack stack = candidate.stack.copy();
            SearchCarefullyCompat.applySearchTime(stack);
            container.setItem(freeSlots.remove(index), stack);
        }

        // Stored as at least 1 because a 0 would read as "never filled" and force a refill on
        // every check.
        blockEntity.getPersistentData().putLong(LAST_RESET, Math.max(1L, now));
        blockEntity.getPersistentData().putInt(LOOT_REVISION_KEY, LOOT_REVISION);
        blockEntity.setChanged();
        return true;
    }

    /**
     * Returns up to rolls candidates: each roll first tries an ultra-rare pick, then picks a
     * quality tier by table weight, then an item within that tier by regular or special weight.
     */
    private static List<LootCandidate> roll(TamarindLootConfig.ContainerTable table, RandomSource random) {
        List<LootCandidate> source = cache.getOrDefault(table.pool(), List.of());
        if (source.isEmpty()) {
            return List.of();
        }
        // Ultra-rare candidates are kept out of the tier lists, so they can only come from
        // ultraRareCandidate.
        Map<DfsItemQuality, List<LootCandidate>> byQuality = new IdentityHashMap<>();
        for (LootCandidate candidate : source) {
            if (!candidate.ultraRare) {
                byQuality.computeIfAbsent(candidate.quality, ignored -> new ArrayList<>()).add(candidate);
            }
        }
        // With min 2 and max 4 the bound is 3, giving 2, 3 or 4 rolls; when max is below min the
        // bound is clamped to 1, so exactly min rolls happen.
        int rolls = table.minRolls() + random.nextInt(Math.max(1, table.maxRolls() - table.minRolls() + 1));
        List<LootCandidate> result = new ArrayList<>(rolls);
        for (int i = 0; i < rolls; i++) {
            LootCandidate ultraRare = ultraRareCandidate(source, random);
            if (ultraRare != null) {
                result.add(ultraRare);
                continue;
            }
            // The total sums only tiers that have candidates, so an empty tier never takes a share
            // of the roll.
            int total = 0;
            for (DfsItemQuality quality : DfsItemQuality.values()) {
                if (!byQuality.getOrDefault(quality, List.of()).isEmpty()) {
                    total += table.weights()[quality.tier()];
                }
            }
            if (total <= 0) {
                // No tier has positive weight, so later rolls could not pick anything either and
                // the items gathered so far are returned.
                return result;
            }
            // For example, with tier weights 50, 30 and 20 the total is 100; a choice of 65
            // becomes 15 after the first tier and -15 after the second, so the second tier is
            // picked.
            int choice = random.nextInt(total);
            for (DfsItemQuality quality : DfsItemQuality.values()) {
                List<LootCandidate> candidates = byQuality.getOrDefault(quality, List.of());
                if (candidates.isEmpty()) {
                    continue;
                }
                choice -= table.weights()[quality.tier()];
                if (choice < 0) {
                    LootCandidate selected = weightedCandidate(candidates, random);
                    if (selected != null) {
                        result.add(selected);
                    }
                    break;
                }
            }
        }
        return result;
    }

    // Each ultra-rare item has a 1 in 100000 chance per roll.
    private static LootCandidate ultraRareCandidate(List<LootCandidate> candidates, RandomSource random) {
        List<LootCandidate> ultraRare = candidates.stream().filter(LootCandidate::ultraRare).toList();
        if (ultraRare.isEmpty()) {
            return null;
        }
        int choice = random.nextInt(100_000);
        // Only draws below the count of ultra-rare items hit; with three such items a draw of 2
        // picks the third item, while any draw from 3 to 99999 returns null.
        return choice < ultraRare.size() ? ultraRare.get(choice) : null;
    }

    private static LootCandidate weightedCandidate(List<LootCandidate> candidates, RandomSource random) {
        int total = 0;
        for (LootCandidate candidate : candidates) {
            total += candidate.special ? TamarindSpreadsheetLoot.specialWeight()
                    : TamarindSpreadsheetLoot.regularWeight();
        }
        // Every candidate weighing 0 makes the total 0, and null is returned, in which case roll
        // adds nothing for that roll.
        if (total <= 0) {
            return null;
        }
        int choice = random.nextInt(total);
        for (LootCandidate candidate : candidates) {
            choice -= candidate.special ? TamarindSpreadsheetLoot.specialWeight()
                    : TamarindSpreadsheetLoot.regularWeight();
            if (choice < 0) {
                return candidate;
            }
        }
        // Reached only when the weights change between the two loops; it falls back to the last
        // candidate.
        return candidates.get(candidates.size() - 1);
    }

    private static void ensurePools(MinecraftServer server) {
        // Any built map is non-empty because it always has keys for the six fixed pools, even when
        // their lists are empty.
        if (!cache.isEmpty()) {
            return;
        }
        CreativeModeTabs.tryRebuildTabContents(server.overworld().enabledFeatures(), true, server.registryAccess());
        cache = buildPools();
    }

    private static Map<String, List<LootCandidate>> buildPools() {
        Map<String, List<LootCandidate>> result = new LinkedHashMap<>();
        for (String pool : List.of("safe", "clothes", "weapons", "airdrop", "tools", "bird_nest")) {
            result.put(pool, buildPool(TamarindLootConfig.selectors(pool)));
        }
        // A profile with the same name as one of the fixed pools replaces that pool's entry.
        for (String profileName : TamarindSpreadsheetLoot.profileNames()) {
            result.put(profileName, buildSpreadsheetPool(TamarindSpreadsheetLoot.profile(profileName)));
        }
        return Map.copyOf(result);
    }

    private static List<LootCandidate> buildSpreadsheetPool(TamarindSpreadsheetLoot.Profile profile) {
        if (profile == null) {
            return List.of();
        }
        // The order of adding matters because unique keeps the first occurrence: an item listed as
        // regular and also as special or ultra-rare stays regular.
        List<LootCandidate> result = new ArrayList<>();
        addIds(result, profile.regular(), false, false);
        for (String selector : profile.regularSelectors()) {
            addSelector(result, selector, false);
        }
        addIds(result, profile.special(), true, false);
        for (String selector : profile.specialSelectors()) {
            addSelector(result, selector, true);
        }
        addIds(result, profile.ultraRare(), false, true);
        return unique(result);
    }

    private static List<LootCandidate> buildPool(TamarindLootConfig.PoolSelectors selectors) {
        List<LootCandidate> result = new ArrayList<>();
        for (String tabName : selectors.tabs()) {
            ResourceLocation id = ResourceLocation.tryParse(tabName);
            CreativeModeTab tab = id == null ? null : BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
            if (tab != null) {
                addStacks(result, tab.getDisplayItems(), null, false);
            }
        }
        for (String selector : selectors.include()) {
            addSelector(result, selector, false);
        }
        // Exclusions are applied after the tabs and include selectors have both added their items,
        // so an exclude glob also removes items that were explicitly included.
        result.removeIf(candidate -> matchesAny(candidate.stack, selectors.exclude()));
        return unique(result);
    }

    private static List<LootCandidate> unique(List<LootCandidate> result) {
        Map<String, LootCandidate> unique = new LinkedHashMap<>();
        for (LootCandidate candidate : result) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(candidate.stack.getItem());
            if (id == null) {
                continue;
            }
            // The key is the item id plus its component patch, so the same item with different
            // components counts as a separate candidate.
            unique.putIfAbsent(id + "|" + candidate.stack.getComponentsPatch(), candidate);
        }
        return List.copyOf(unique.values());
    }

    private static void addIds(List<LootCandidate> result, List<ResourceLocation> ids,
            boolean special, boolean ultraRare) {
        for (ResourceLocation id : ids) {
            Item item = BuiltInRegistries.ITEM.get(id);
            // The containsKey check skips ids that are not registered, even when get returns a
            // non-null fallback item for them.
            if (item == null || !BuiltInRegistries.ITEM.containsKey(id)) {
                continue;
            }
            ItemStack stack = new ItemStack(item);
            result.add(new LootCandidate(stack, DfsItemQuality.of(stack), special, ultraRare));
        }
    }

    private static void addSelector(List<LootCandidate> result, String selector, boolean special) {
        // Names starting with @ select fixed groups; any other text is treated as a glob over full
        // item ids.
        switch (selector) {
            case "@tacz_guns" -> addShopCategory(result, DfsShopCatalog.Category.TACZ_GUNS, special);
            case "@tacz_attachments" -> addShopCategory(result, DfsShopCatalog.Category.TACZ_ATTACHMENTS, special);
            case "@tacz_ammo" -> addShopCategory(result, DfsShopCatalog.Category.TACZ_AMMO, special);
            case "@dfs_helmets" -> addShopCategory(result, DfsShopCatalog.Category.HELMET, special);
            case "@dfs_armor" -> addShopCategory(result, DfsShopCatalog.Category.ARMOR, special);
            case "@dfs_medicine" -> addShopCategory(result, DfsShopCatalog.Category.MEDICINE, special);
            case "@dfs_repairs" -> addDfsRepairs(result, special);
            case "@tamarind_room_cards" -> {
                CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(
                        ResourceLocation.fromNamespaceAndPath("tamarind", "fangka"));
                if (tab != null) {
                    addStacks(result, tab.getDisplayItems(), null, special);
                }
            }
            default -> {
                var pattern = glob(selector);
                for (Item item : BuiltInRegistries.ITEM) {
                    ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
                    if (id == null || !pattern.matcher(id.toString()).matches()) {
                        continue;
                    }
                    ItemStack stack = new ItemStack(item);
                    result.add(new LootCandidate(stack, DfsItemQuality.of(stack), special, false));
                }
            }
        }
    }

    private static void addShopCategory(List<LootCandidate> result, DfsShopCatalog.Category category,
            boolean special) {
        for (DfsShopCatalog.Entry entry : DfsShopCatalog.entries(category)) {
            if (!entry.preview().isEmpty()) {
                // Preview stacks are copied and keep the quality set by the catalog instead of the
                // one derived from the stack.
                result.add(new LootCandidate(entry.preview().copy(), entry.quality(), special, false));
            }
        }
    }

    private static void addDfsRepairs(List<LootCandidate> result, boolean special) {
        for (Item item : BuiltInRegistries.ITEM) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
            // Matches any item in the dealt_force_skills namespace whose path contains repair_kit,
            // for example dealt_force_skills:armor_repair_kit.
            if (id != null && "dealt_force_skills".equals(id.getNamespace())
                    && id.getPath().contains("repair_kit")) {
                ItemStack stack = new ItemStack(item);
                result.add(new LootCandidate(stack, DfsItemQuality.of(stack), special, false));
            }
        }
    }

    private static void addStacks(List<LootCandidate> result, Collection<ItemStack> stacks,
            DfsItemQuality quality, boolean special) {
        for (ItemStack source : stacks) {
            if (source.isEmpty()) {
                continue;
            }
            ItemStack stack = source.copy();
            // The count is forced to 1 so that stacks which differ only in count collapse under
            // unique.
            stack.setCount(1);
            result.add(new LootCandidate(stack, quality == null ? DfsItemQuality.of(stack) : quality, special, false));
        }
    }

    private static boolean matchesAny(ItemStack stack, List<String> selectors) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (id == null) {
            return false;
        }
        for (String selector : selectors) {
            if (glob(selector).matcher(id.toString()).matches()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns * into .* and escapes the other regex metacharacters; for example minecraft:*_sword
     * becomes ^minecraft:.*_sword$, so the dot is matched literally.
     */
    private static java.util.regex.Pattern glob(String selector) {
        StringBuilder regex = new StringBuilder("^");
        for (char c : selector.toCharArray()) {
            if (c == '*') {
                regex.append(".*");
            } else if ("\\.[]{}()+-^$|?".indexOf(c) >= 0) {
                regex.append('\\').append(c);
            } else {
                regex.append(c);
            }
        }
        return java.util.regex.Pattern.compile(regex.append('$').toString());
    }

    private static ResourceLocation id(BlockEntity blockEntity) {
        if (blockEntity == null) {
            return null;
        }
        ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(blockEntity.getBlockState().getBlock());
        // The block id is preferred when it has a table; otherwise the block entity type id is
        // used, which may or may not have a table of its own.
        if (TamarindLootConfig.table(blockId) != null) {
            return blockId;
        }
        return BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(blockEntity.getType());
    }

    private static boolean isLoaded() {
        return ModList.get().isLoaded(MOD_ID);
    }

    private record LootCandidate(ItemStack stack, DfsItemQuality quality, boolean special, boolean ultraRare) {
    }
}
