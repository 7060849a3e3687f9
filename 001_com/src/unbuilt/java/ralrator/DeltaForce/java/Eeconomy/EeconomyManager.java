/*
 * Keeps each player's balance for every currency type, caching it in memory and persisting it as
 * one small JSON file per player in a per-currency directory. Limits come from a config file read
 * by loadConfig: a starting amount, a maximum and a minimum per currency. setCurrencyDir must
 * register a directory before any file work happens for that currency. Reads go through
 * getBalance, which loads lazily from disk. setBalance, addBalance and subtractBalance clamp the
 * amount, update the cache and rewrite the file. Config or data files that cannot be read are
 * renamed with a ".no" suffix and recorded for getFailedFiles.
 */
package ralrator.DeltaForce.java.Eeconomy;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.mojang.logging.LogUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;

import org.slf4j.Logger;

public class EeconomyManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Lazily created by getInstance. The static Component helpers at the bottom also reach the
     * manager through it.
     */
    private static EeconomyManager instance;
    /**
     * Entries are only ever appended, by loadConfig and loadCurrencyData, so the list covers every
     * failure since the manager was created.
     */
    private final List<FailedFile> failedFiles = new ArrayList<>();

    /** 加载失败的文件记录 */
    public static class FailedFile {
        public final String fileName;
        public final String filePath;
        public FailedFile(String fileName, String filePath) {
            this.fileName = fileName;
            this.filePath = filePath;
        }
    }

    /**
     * The three limit maps are filled by parseArray. A currency with no entry falls back in the
     * getters to 0 to start, Long.MAX_VALUE as maximum and 0 as minimum.
     */
    private final Map<CurrencyType, Long> initialQuantity = new HashMap<>();
    private final Map<CurrencyType, Long> max = new HashMap<>();
    private final Map<CurrencyType, Long> min = new HashMap<>();
    /**
     * The outer key is the player name and the inner map holds one cached balance per currency.
     * getBalance fills it lazily and setBalance overwrites it.
     */
    private final Map<String, Map<CurrencyType, Long>> playerBalances = new HashMap<>();
    /**
     * Each player's data for a currency lives at <dir>/<playerName>.json. A currency with no
     * registered directory is never read from or written to disk.
     */
    private final Map<CurrencyType, Path> currencyDirs = new HashMap<>();

    private EeconomyManager() {
    }

    public static EeconomyManager getInstance() {
        if (instance == null) {
            instance = new EeconomyManager();
        }
        return instance;
    }

    /**
     * 从配置文件加载经济规则。
     */
    public void loadConfig(Path configPath) {
        // With no config file present, the maps keep whatever they already hold, which means the
        // getter defaults if nothing was loaded before.
        if (!Files.exists(configPath)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(configPath)) {
            JsonObject root = new JsonParser().parse(reader).getAsJsonObject();
            parseArray(root, "initial_quantity", initialQuantity);
            parseArray(root, "max", max);
            parseArray(root, "min", min);
        } catch (IOException | JsonSyntaxException | NumberFormatException e) {
            // All three maps are cleared together so that a file failing halfway through parsing
            // does not leave a mix of old and new limits.
            initialQuantity.clear(); max.clear(); min.clear();
            // For example, economy.json is moved to economy.json.no. The next loadConfig then
            // finds no file and keeps the defaults. A failed move is ignored.
            Path noPath = configPath.resolveSibling(configPath.getFileName() + ".no");
            try { Files.move(configPath, noPath, StandardCopyOption.REPLACE_EXISTING); } catch (IOException ig) {}
            String absPath = configPath.toAbsolutePath().toString();
            LOGGER.error("无法读取经济配置文件，已重命名为: {}.no", absPath);
            failedFiles.add(new FailedFile(configPath.getFileName().toString(), absPath));
        }
    }

    /** 获取所有加载失败的文件记录 */
    public List<FailedFile> getFailedFiles() {
        // Returns an unmodifiable snapshot, so callers cannot change the internal list.
        return List.copyOf(failedFiles);
    }

    /**
     * 注册货币数据目录。
     */
    public void setCurrencyDir(CurrencyType type, Path dir) {
        currencyDirs.put(type, dir);
    }

    public Path getCurrencyDir(CurrencyType type) {
        return currencyDirs.get(type);
    }

    /**
     * 检查指定玩家是否存在某种货币的数据文件（即是否曾进入过服务器）。
     */
    public boolean hasCurrencyData(String playerName, CurrencyType type) {
        Path dir = currencyDirs.get(type);
        // Only checks that the file exists. Its content is not validated here.
        return dir != null && Files.exists(dir.resolve(playerName + ".json"));
    }

    /**
     * 从数据文件中获取所有曾进入过服务器的玩家名。
     */
    public List<String> getPlayerNamesFromFiles() {
        // The LinkedHashSet removes a name that appears under several currency directories and
        // keeps the order in which names were first seen.
        Set<String> names = new LinkedHashSet<>();
        for (CurrencyType type : CurrencyType.values()) {
            Path dir = currencyDirs.get(type);
            if (dir != null && Files.exists(dir)) {
                try (Stream<Path> files = Files.list(dir)) {
                    // Renamed broken files such as Steve.json.no do not end in ".json" and are
                    // skipped. A directory that cannot be listed is skipped silently.
                    files.filter(p -> p.getFileName().toString().endsWith(".json"))
                            .map(p -> p.getFileName().toString().replace(".json", ""))
                            .forEach(names::add);
                } catch (IOException ignored) {
                }
            }
        }
        return List.copyOf(names);
    }

    /**
     * 初始化玩家数据：为每种货币创建数据文件（若不存在），并设置初始数量。
     */
    public void initPlayerData(String playerName) {
        for (CurrencyType type : CurrencyType.values()) {
            Path dir = currencyDirs.get(type);
            if (dir != null) {
                Path file = dir.resolve(playerName + ".json");
                // Existing files are left untouched. The starting amount is written to disk only,
                // and the cache fills later through getBalance.
                if (Files.notExists(file)) {
                    saveCurrencyData(playerName, type, getInitialQuantity(type));
                }
            }
        }
    }

    /**
     * Creates the directory if needed and overwrites any existing file. A write failure is only
     * logged, so the cached value and the file can differ.
     */
    private void saveCurrencyData(String playerName, CurrencyType type, long amount) {
        Path dir = currencyDirs.get(type);
        if (dir == null) return;
        try {
            Files.createDirectories(dir);
            Path file = dir.resolve(playerName + ".json");
            JsonObject obj = new JsonObject();
            // The amount is stored as a decimal string in a one-property object, the same property
            // that loadCurrencyData reads back.
            obj.addProperty("", String.valueOf(amount));
            try (BufferedWriter writer = Files.newBufferedWriter(file)) {
                new GsonBuilder().setPrettyPrinting().create().toJson(obj, writer);
            }
        } catch (IOException e) {
            LOGGER.error("无法保存玩家经济数据: {}/{}.json", dir, playerName);
        }
    }

    private long loadCurrencyData(String playerName, CurrencyType type) {
        Path dir = currencyDirs.get(type);
        // With no directory or no file, the starting amount is returned and nothing is written.
        if (dir == null) return getInitialQuantity(type);
        Path file = dir.resolve(playerName + ".json");
        if (!Files.exists(file)) return getInitialQuantity(type);
        try (Reader reader = Files.newBufferedReader(file)) {
            JsonObject obj = new JsonParser().parse(reader).getAsJsonObject();
            String val = obj.has("") ? obj.get("").getAsString() : null;
            // A missing or blank value also falls back to the starting amount.
            if (val == null || val.isEmpty()) {
                return getInitialQuantity(type);
            }
            return Long.parseLong(val);
        } catch (IOException | NumberFormatException | JsonSyntaxException | IllegalStateException e) {
            // A corrupt file is renamed to .json.no and recorded, then replaced by a fresh file
            // holding the starting amount. IllegalStateException covers a root that is not a JSON
            // object.
            Path noPath = file.resolveSibling(file.getFileName() + ".no");
            try { Files.move(file, noPath, StandardCopyOption.REPLACE_EXISTING); } catch (IOException ig) {}
            String absPath = file.toAbsolutePath().toString();
            LOGGER.error("无法读取玩家经济数据，已重命名为: {}.no", absPath);
            failedFiles.add(new FailedFile(file.getFileName().toString(), absPath));
            saveCurrencyData(playerName, type, getInitialQuantity(type));
            return getInitialQuantity(type);
        }
    }

    /**
     * Expects the key to hold an array of objects, e.g. "max": [{"<id>": "1000"}]. Ids that
     * CurrencyType.fromId does not know are skipped, and later entries overwrite earlier ones. A
     * non-numeric value throws NumberFormatException, which loadConfig catches.
     */
    private void parseArray(JsonObject root, String key, Map<CurrencyType, Long> target) {
        JsonArray array = root.getAsJsonArray(key);
        if (array == null) return;
        for (JsonElement element : array) {
            JsonObject entry = element.getAsJsonObject();
            for (Map.Entry<String, JsonElement> pair : entry.entrySet()) {
                CurrencyType type = CurrencyType.fromId(pair.getKey());
                if (type != null) {
                    target.put(type, Long.parseLong(pair.getValue().getAsString()));
                }
            }
        }
    }

    public long getInitialQuantity(CurrencyType type) {
        return initialQuantity.getOrDefault(type, 0L);
    }

    public long getMax(CurrencyType type) {
        return max.getOrDefault(type, Long.MAX_VALUE);
    }

    public long getMin(CurrencyType type) {
        return min.getOrDefault(type, 0L);
    }

    /**
     * The file is read only the first time a player and currency pair is requested. After that the
     * cached value is returned and later edits to the file are not seen.
     */
    public long getBalance(String playerName, CurrencyType type) {
        Map<CurrencyType, Long> balances = playerBalances.get(playerName);
        if (balances == null) {
            balances = new HashMap<>();
            playerBalances.put(playerName, balances);
        }
        return balances.computeIfAbsent(type, t -> loadCurrencyData(playerName, t));
    }

    public void setBalance(String playerName, CurrencyType type, long amount) {
        // For example, with min 0 and max 1000, an amount of 1500 is stored as 1000 and -20 is
        // stored as 0.
        long clamped = Math.max(getMin(type), Math.min(getMax(type), amount));
        Map<CurrencyType, Long> balances = playerBalances.computeIfAbsent(playerName, k -> new HashMap<>());
        balances.put(type, clamped);
        saveCurrencyData(playerName, type, clamped);
    }

    /**
     * Returns the stored balance after clamping, not the raw sum. For example, with min 0, a
     * current balance of 50 and an amount of -80, the sum is -30 and 0 is returned.
     */
    public long addBalance(String playerName, CurrencyType type, long amount) {
        long current = getBalance(playerName, type);
        long newBalance = current + amount;
        setBalance(playerName, type, newBalance);
        return getBalance(playerName, type);
    }

    public long subtractBalance(String playerName, CurrencyType type, long amount) {
        return addBalance(playerName, type, -amount);
    }

    /**
     * Linear scan comparing the given id with each CurrencyType's id.
     */
    public boolean isValidCurrency(String id) {
        for (CurrencyType type : CurrencyType.values()) {
            if (type.getId().equals(id)) return true;
        }
        return false;
    }

    /**
     * A file for any single currency is enough to count the player as known.
     */
    private static boolean hasPlayerData(String playerName) {
        for (CurrencyType type : CurrencyType.values()) {
            Path dir = getInstance().getCurrencyDir(type);
            if (dir != null && Files.exists(dir.resolve(playerName + ".json"))) return true;
        }
        return false;
    }

    public static Component getHavocCoin(String playerName) {
        // Players with no data file get a translatable "invalid player" message instead of a
        // number. Otherwise the cached or loaded balance is shown as literal text.
        if (!hasPlayerData(playerName)) {
            return Component.translatable("deltaforce.economy.invalid_player");
        }
        return Component.literal(String.valueOf(getInstance().getBalance(playerName, CurrencyType.HAVOC_COIN)));
    }

    public static Component getDeltaCoin(String playerName) {
        if (!hasPlayerData(playerName)) {
            return Component.translatable("deltaforce.economy.invalid_player");
        }
        return Component.literal(String.valueOf(getInstance().getBalance(playerName, CurrencyType.DELTA_COIN)));
    }
}
