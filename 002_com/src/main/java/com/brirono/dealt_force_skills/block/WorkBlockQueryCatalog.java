/*
 * Keeps static state for one server at a time: searchable catalogs by key, and a queue of page
 * previews by player. register() fills the catalogs and resets all state when the server changes.
 * page() searches, clamps the page, returns placeholder entries at once and queues a Preview for
 * them. tick() then steps queued previews in turn within a time budget, and each Preview resolves
 * its page one entry per step and pushes progress to its player.
 */
package com.brirono.dealt_force_skills.block;

import com.brirono.dealt_force_skills.compat.JustEnoughCharactersCompat;
import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.network.S2C_UpdateAdvancedWorkBlock;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Holds one immutable catalog per key with a small search cache, and resolves page previews across ticks. */
public final class WorkBlockQueryCatalog {
    private static final Logger LOGGER = LoggerFactory.getLogger("dealt_force_skills/work_catalog");
    /**
     * The deadline is checked before each step, so one slow step can run past the budget.
     */
    private static final long TICK_BUDGET_NANOS = 2_000_000; // ~2 ms per tick
    private static MinecraftServer owner;
    private static final Map<String, Catalog> CATALOGS = new HashMap<>();
    /**
     * Insertion order makes this a round-robin queue, and keying by player UUID allows one pending
     * preview per player.
     */
    private static final LinkedHashMap<UUID, Preview> PENDING = new LinkedHashMap<>();

    private WorkBlockQueryCatalog() {}

    public static void clear() {
        CATALOGS.clear();
        PENDING.clear();
        owner = null;
    }

    public static void register(MinecraftServer server, String key, List<AdvancedWorkBlockData.EntryView> entries) {
        // A different server instance discards catalogs and previews left from the previous one.
        if (owner != server) {
            clear();
            owner = server;
        }
        CATALOGS.put(key, new Catalog(entries));
        LOGGER.info("Prepared work catalog {} entries={}", key, entries.size());
    }

    public static void warnEntry(String catalog, Object id, RuntimeException error) {
        LOGGER.warn("Cannot inspect {} entry {}", catalog, id, error);
    }

    public static AdvancedWorkBlockData page(ServerPlayer player, BlockEntity block, String catalogKey,
                                             int blockType, int mode, String query, int requestedPage, double energy,
                                             BooleanSupplier valid, UnaryOperator<AdvancedWorkBlockData.EntryView> resolve) {
        // Any preview still running for this player is dropped, so only the newest page request
        // keeps resolving.
        PENDING.remove(player.getUUID());
        // A catalog is used only when it was registered for this player's server; otherwise the
        // result is empty.
        Catalog catalog = owner == player.getServer() ? CATALOGS.get(catalogKey) : null;
        List<AdvancedWorkBlockData.EntryView> matches = catalog == null ? List.of() : catalog.search(query);
        // Pages hold 80 entries. With 161 matches, maxPage is 160 / 80 = 2, so a request for page
        // 5 clamps to 2 and covers indices 160 to 161. With no matches, page 0 is the empty range
        // 0 to 0.
        int maxPage = matches.isEmpty() ? 0 : (matches.size() - 1) / 80;
        int safePage = Math.max(0, Math.min(requestedPage, maxPage));
        int from = safePage * 80;
        int to = Math.min(matches.size(), from + 80);
        List<AdvancedWorkBlockData.EntryView> page = new ArrayList<>(matches.subList(from, to));
        String loading = Component.translatable("screen.dealt_force_skills.advanced_work.loading").getString();
        // Placeholders keep id, icon, name and cost; the remaining fields hold the loading text,
        // an empty list and 0 until the preview resolves them.
        page.replaceAll(e -> new AdvancedWorkBlockData.EntryView(e.id(), e.icon(), e.name(), loading, List.of(), 0, e.cost()));
        AdvancedWorkBlockData initial = new AdvancedWorkBlockData(block.getBlockPos(), blockType, mode, query, safePage, matches.size(), energy, page);
        // An empty page queues nothing, since Preview.step() reads the entry at index 0.
        if (!page.isEmpty()) PENDING.put(player.getUUID(), new Preview(player, block, initial, valid, resolve));
        return initial;
    }

    public static void tick(MinecraftServer server) {
        if (owner != server) return;
        long deadline = System.nanoTime() + TICK_BUDGET_NANOS;
        while (!PENDING.isEmpty() && System.nanoTime() < deadline) {
            Iterator<Map.Entry<UUID, Preview>> it = PENDING.entrySet().iterator();
            Map.Entry<UUID, Preview> task = it.next();
            Preview preview = task.getValue();
            // The preview is taken off the front; it goes back at the end only if it is still
            // valid and unfinished, so invalid previews are dropped silently.
            it.remove();
            if (preview.valid() && !preview.step()) PENDING.put(task.getKey(), preview);
        }
    }

    /** Immutable sorted source with a bounded search cache. */
    private static final class Catalog {
        private final List<AdvancedWorkBlockData.EntryView> entries;
        private final List<String> text;
        private final Map<String, List<AdvancedWorkBlockData.EntryView>> searches =
                new LinkedHashMap<>(16, 0.75f, true) {
                    @Override protected boolean removeEldestEntry(Map.Entry<String, List<AdvancedWorkBlockData.EntryView>> eldest) {
                        return size() > 48;
                    }
                };

        private Catalog(List<AdvancedWorkBlockData.EntryView> entries) {
            // Sorting by name, then id, fixes the order of search results and pages; text is built
            // from this sorted list so its indices line up with entries.
            this.entries = entries.stream().sorted(Comparator.comparing(AdvancedWorkBlockData.EntryView::name).thenComparing(e -> e.id().toString())).toList();
            // Each haystack is the lowercased id and name joined by a space, so a query can match
            // either one.
            this.text = this.entries.stream().map(e -> (e.id() + " " + e.name()).toLowerCase(Locale.ROOT)).toList();
        }

        private List<AdvancedWorkBlockData.EntryView> search(String raw) {
            String query = raw == null ? "" : raw.trim().toLowerCase(Locale.ROOT);
            // An empty or blank query returns the whole sorted list and is not cached.
            if (query.isEmpty()) return entries;
            return searches.computeIfAbsent(query, ignored -> {
                List<AdvancedWorkBlockData.EntryView> out = new ArrayList<>();
                for (int i = 0; i < entries.size(); i++) {
                    String item = text.get(i);
                    // An entry matches on a plain substring or on the compat matcher.
                    if (item.contains(query) || JustEnoughCharactersCompat.matches(item, query)) out.add(entries.get(i));
                }
                return List.copyOf(out);
            });
        }
    }

    /** Resolves the entries of one page incrementally across ticks and pushes progress to the player. */
    private static final class Preview {
        private final ServerPlayer player;
        private final BlockEntity block;
        private final AdvancedWorkBlockData initial;
        private final BooleanSupplier valid;
        private final UnaryOperator<AdvancedWorkBlockData.EntryView> resolve;
        private final List<AdvancedWorkBlockData.EntryView> entries;
        private int index;
        private int lastSentTick;

        private Preview(ServerPlayer player, BlockEntity block, AdvancedWorkBlockData initial,
                        BooleanSupplier valid, UnaryOperator<AdvancedWorkBlockData.EntryView> resolve) {
            this.player = player;
            this.block = block;
            this.initial = initial;
            this.valid = valid;
            this.resolve = resolve;
            this.entries = new ArrayList<>(initial.entries());
            // Starting from the current tick means the first partial push waits 5 ticks unless the
            // page finishes sooner.
            this.lastSentTick = player.getServer().getTickCount();
        }

        private boolean valid() {
            // The identity check drops the preview when the player left or logged back in as a new
            // ServerPlayer object.
            return player.getServer().getPlayerList().getPlayer(player.getUUID()) == player
                    && !block.isRemoved() && valid.getAsBoolean();
        }

        private boolean step() {
            AdvancedWorkBlockData.EntryView entry = entries.get(index);
            try {
                AdvancedWorkBlockData.EntryView resolved = resolve.apply(entry);
                if (resolved == null) return false; // not ready yet; the same entry is retried later
                entries.set(index, resolved);
            } catch (RuntimeException error) {
                WorkBlockQueryCatalog.warnEntry("preview", entry.id(), error);
                // A failing entry gets the failed-preview text instead of stopping the page, and
                // resolving moves on.
                entries.set(index, new AdvancedWorkBlockData.EntryView(entry.id(), entry.icon(), entry.name(),
                        Component.translatable("screen.dealt_force_skills.advanced_work.preview_failed").getString(),
                        List.of(), 0, entry.cost()));
            }
            index++;
            boolean finished = index == entries.size();
            int tick = player.getServer().getTickCount();
            // Push progress at most every 5 ticks, and once more when finished.
            if (finished || tick - lastSentTick >= 5) {
                // Each push carries the whole page, with entries not yet resolved still showing
                // their placeholders.
                NetworkHandler.sendToPlayer(new S2C_UpdateAdvancedWorkBlock(new AdvancedWorkBlockData(initial.pos(),
                        initial.blockType(), initial.mode(), initial.query(), initial.page(), initial.total(),
                        initial.storedEnergy(), entries)), player);
                lastSentTick = tick;
            }
            return finished;
        }
    }
}
