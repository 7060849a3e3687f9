/*
 * Lists the mod's config files, each paired with its file name and whether it is local to the
 * client; path() resolves that name inside the loader's config directory.
 */
package com.brirono.dealt_force_skills.config;

import com.brirono.dealt_force_skills.compat.TamarindLootConfig;
import com.brirono.dealt_force_skills.shop.DfsShopCatalog;

import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

/** The mod's config files: the client-local HUD layout and the server files. */
public enum ConfigFileId {
    /**
     * HUD is the only client-local entry; the six server files take their names from the FILE_NAME
     * constants of the classes that load them.
     */
    HUD("dealthud.toml", true),
    GAMEPLAY(DealtForceConfig.FILE_NAME, false),
    BOSSES(DealtBossesConfig.FILE_NAME, false),
    BASE(DealtBaseConfig.FILE_NAME, false),
    ITEMS_HAVOC(DealtItemsHavocConfig.FILE_NAME, false),
    TAMARIND_LOOT(TamarindLootConfig.FILE_NAME, false),
    SHOP(DfsShopCatalog.FILE_NAME, false);

    private final String fileName;
    private final boolean clientLocal;

    ConfigFileId(String fileName, boolean clientLocal) {
        this.fileName = fileName;
        this.clientLocal = clientLocal;
    }

    public String fileName() {
        return fileName;
    }

    public boolean clientLocal() {
        return clientLocal;
    }

    Path path() {
        return FMLPaths.CONFIGDIR.get().resolve(fileName);
    }
}
