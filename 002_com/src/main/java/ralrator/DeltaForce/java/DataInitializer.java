/*
 * Prepares the per-world data folder when the server starts. On first run it creates the directory
 * tree and copies the bundled default files out of the mod jar. It then loads the economy config
 * and points the currency and character stores at their folders. Only after that does it
 * initialize the warehouse. An existing folder is left as is, except that a missing manager.json
 * with a .no sibling is restored from the bundled copy.
 */
package ralrator.DeltaForce.java;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;

import ralrator.DeltaForce.java.data.DfWarehouseManager;

public class DataInitializer {

    /**
     * Classpath resource root. The leading slash makes getResourceAsStream resolve it from the jar
     * root instead of this class's package.
     */
    private static final String MOD_DATA_ROOT = "/.RALRATOR_ALL_MODDATA/deltaforce";

    /**
     * The same layout without the slash, resolved relative to the world save folder.
     */
    private static final String WORLD_DATA_ROOT = ".RALRATOR_ALL_MODDATA/deltaforce";

    private static final List<String> DIRS = List.of(
            "economy",
            "economy/delta_coin",
            "economy/havoc_coin",
            "operator",
            "operator/all_operator",
            "operator/player_data"
    );

    private static final List<String> FILES = List.of(
            "economy/manager.json"
    );

    public static void init(Path worldSavePath) {
        Path dataFolder = worldSavePath.resolve(WORLD_DATA_ROOT);

        if (Files.notExists(dataFolder)) {
            copyDefaultData(dataFolder);
        }
        // This runs on every start, whether the folder was just created or already existed.
        loadEeconomyConfig(dataFolder);

        DfWarehouseManager.init(worldSavePath);
    }

    private static void loadEeconomyConfig(Path dataFolder) {
        Path configPath = dataFolder.resolve("economy/manager.json");
        ralrator.DeltaForce.java.Eeconomy.EeconomyManager.getInstance().loadConfig(configPath);

        // When manager.json.no exists but manager.json does not, the bundled default is copied
        // back and the config is loaded a second time.
        Path noPath = configPath.resolveSibling(configPath.getFileName() + ".no");
        if (Files.exists(noPath) && Files.notExists(configPath)) {
            copySingleFile("economy/manager.json", dataFolder);
            ralrator.DeltaForce.java.Eeconomy.EeconomyManager.getInstance().loadConfig(configPath);
        }

        // The currency and player-data directories are all set under the same world data folder
        // that was just loaded from.
        ralrator.DeltaForce.java.Eeconomy.EeconomyManager.getInstance().setCurrencyDir(
                ralrator.DeltaForce.java.Eeconomy.CurrencyType.HAVOC_COIN, dataFolder.resolve("economy/havoc_coin"));
        ralrator.DeltaForce.java.Eeconomy.EeconomyManager.getInstance().setCurrencyDir(
                ralrator.DeltaForce.java.Eeconomy.CurrencyType.DELTA_COIN, dataFolder.resolve("economy/delta_coin"));
        ralrator.DeltaForce.java.data.PlayerCharacterStore.setPlayerDataDir(dataFolder.resolve("operator/player_data"));
    }

    private static void copySingleFile(String relativePath, Path dataFolder) {
        String resourcePath = MOD_DATA_ROOT + "/" + relativePath.replace("\\", "/");
        try (java.io.InputStream is = DataInitializer.class.getResourceAsStream(resourcePath)) {
            // A resource missing from the jar is skipped without error. Only I/O failures surface,
            // wrapped in a RuntimeException.
            if (is != null) {
                Path target = dataFolder.resolve(relativePath);
                Files.createDirectories(target.getParent());
                Files.copy(is, target, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            throw new RuntimeException("无法复制模组默认文件: " + relativePath, e);
        }
    }

    private static void copyDefaultData(Path dataFolder) {
        try {
            // Directories are created before any file copy, so every listed folder exists even
            // when the matching jar resource is absent.
            for (String dir : DIRS) {
                Files.createDirectories(dataFolder.resolve(dir));
            }
            for (String file : FILES) {
                String resourcePath = MOD_DATA_ROOT + "/" + file.replace("\\", "/");
                try (java.io.InputStream is = DataInitializer.class.getResourceAsStream(resourcePath)) {
                    if (is != null) {
                        Path target = dataFolder.resolve(file);
                        Files.createDirectories(target.getParent());
                        Files.copy(is, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("无法复制模组默认数据到世界文件夹: " + dataFolder, e);
        }
    }
}
