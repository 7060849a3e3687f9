/*
 * Re-reads the server config files in a fixed order and collects the name of each one whose reload
 * reports failure. It then reloads the price files and, when a server is running, syncs game rules
 * to all players. The method is synchronized, so two reloads never interleave, and the result is
 * successful only when the failure list stays empty.
 */
package com.brirono.dealt_force_skills.config;

import com.brirono.dealt_force_skills.compat.TamarindCompatEvents;
import com.brirono.dealt_force_skills.compat.TamarindLootConfig;
import com.brirono.dealt_force_skills.registry.ModGameRules;
import com.brirono.dealt_force_skills.shop.DfsShopCatalog;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Re-reads every server config file of the mod from disk, then resyncs the clients. A file that
 * fails to parse keeps its previous values and makes the result partial.
 */
public final class ConfigHotReload {
    private static final Logger LOGGER = LoggerFactory.getLogger("dealt_force_skills/config_reload");

    /** success is false when any file failed. */
    public record Result(boolean success) {
    }

    private ConfigHotReload() {
    }

    public static synchronized Result reloadAll() {
        List<String> failed = new ArrayList<>();
        if (!DealtForceConfig.reload()) failed.add(DealtForceConfig.FILE_NAME);
        if (!DealtBossesConfig.reload()) failed.add(DealtBossesConfig.FILE_NAME);
        if (!DealtBaseConfig.reload()) failed.add(DealtBaseConfig.FILE_NAME);
        if (!DealtItemsHavocConfig.reload()) failed.add(DealtItemsHavocConfig.FILE_NAME);
        // The loot cache is dropped only after a successful reload, so a failed reload leaves the
        // cache as it was.
        if (TamarindLootConfig.reload()) {
            TamarindCompatEvents.invalidateLootCache();
        } else {
            failed.add(TamarindLootConfig.FILE_NAME);
        }
        if (!DfsShopCatalog.reload()) failed.add(DfsShopCatalog.FILE_NAME);
        // The price files are always reloaded, and their outcome does not count toward the result.
        PriceFileLoader.loadAll();
        // The current server may be null; then the files are still reloaded but no sync is sent.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null) {
            ModGameRules.syncToAll(server);
        }
        if (!failed.isEmpty()) {
            LOGGER.warn("Config reload kept previous values for {}", failed);
        }
        return new Result(failed.isEmpty());
    }
}
