/*
 * Keeps per-player currency balances in memory, backed by one small JSON file per player per
 * currency in a directory registered for that currency, and reads per-currency starting amounts
 * and min/max limits from a JSON config. loadConfig fills the three limit maps, and setCurrencyDir
 * must be called for a currency before any of its balances are read from or written to disk.
 * getBalance loads a balance into the playerBalances cache on first access, and setBalance, which
 * addBalance and subtractBalance go through, clamps to the configured range before caching and
 * saving. Config or player files that fail to parse are renamed with a ".no" suffix and recorded
 * in failedFiles. Static helpers format the local or a named player's balance as a chat Component.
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

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import org.slf4j.Logger;

/**
 * Manages in-game currency using file-based storage.
 * <p>
 * Each currency type has its own data directory holding one JSON file per player.
 * The economy config stores initial_quantity, min and max settings.
 */
public class EeconomyManager {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Created on the first getInstance call; every static helper below goes through it.
     */
    private static EeconomyManager instance;

    // ===== Currency Data (initial quantity and min/max ranges) =====
    private final Map<CurrencyType, Long> initialQuantity = new HashMap<>();
    /**
     * Currencies with no entry fall back to Long.MAX_VALUE here and to 0 in min, so by default a
     * balance is never negative and has no upper bound.
     */
    private final Map<CurrencyType, Long> max = new HashMap<>();
    private final Map<CurrencyType, Long> min = new HashMap<>();

    /**
     * Describes a file that could not be read, by its bare name and its absolute path before the
     * rename to ".no".
     */
    public static class FailedFile {
        public final String fileName;
        public final String filePath;

        public FailedFile(String fileName, String filePath) {
            this.fileName = fileName;
            this.filePath = filePath;
        }
    }

    /**
     * loadConfig and loadCurrencyData add to this on each failure, and nothing in this class
     * clears it.
     */
    private final List<FailedFile> failedFiles = new ArrayList<>();

    // ===== Player Data =====
    private final Map<String, Map<CurrencyType, Long>> playerBalances = new HashMap<>();

    // ===== File Paths =====
    private final Map<CurrencyType, Path> currencyDirs = new HashMap<>();

    private EeconomyManager() {
    }

    public static EeconomyManager getInstance() {
        if (instance == null) {
            instance = new EeconomyManager();
        }
        return instance;
    }

    // ==================== Config Loading ====================

    public void loadConfig(Path configPath) {
        // With no config file the maps stay empty, so the getters return their defaults (0 start,
        // 0 min, Long.MAX_VALUE max).
        if (!Files.exists(configPath)) return;
        try (Reader reader = Files.newBufferedReader(configPath)) {
            // getAsJsonObject throws IllegalStateException when the root is not an object, which
            // the catch below handles as a bad file.
            JsonObject root = new JsonParser().parse(reader).getAsJsonObject();
            // Values stored before a failure stay in the maps, so a bad number under "max" still
            // leaves the initial_quantity entries in place.
            parseArray(root, "initial_quantity", initialQuantity);
            parseArray(root, "max", max);
            parseArray(root, "min", min);
        } catch (IOException | JsonSyntaxException | IllegalStateException | NumberFormatException e) {
            // Moving the file aside means a later call finds no file and uses defaults, e.g.
            // eco.json becomes eco.json.no; a failed move is ignored, but the failure is still
            // logged and recorded.
            Path noPath = configPath.resolveSibling(configPath.getFileName() + ".no");
            try {
                Files.move(configPath, noPath, StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException ignored) {
            }
            String absPath = configPath.toAbsolutePath().toString();
            LOGGER.error("无法读取经济配置文件，已重命名为: {}.no", absPath);
            failedFiles.add(new FailedFile(configPath.getFileName().toString(), absPath));
        }
    }

    public List<FailedFile> getFailedFiles() {
        // Returns an unmodifiable snapshot, so callers cannot alter the recorded list.
        return List.copyOf(failedFiles);
    }

    /**
     * Set the directory path for a given currency type.
     */
    public void setCurrencyDir(CurrencyType type, Path dir) {
        currencyDirs.put(type, dir);
    }

    public Path getCurrencyDir(CurrencyType type) {
        return currencyDirs.get(type);
    }

    /**
     * Check if a player has data in the given currency type's directory.
     */
    public boolean hasCurrencyData(String playerName, CurrencyType type) {
        Path dir = currencyDirs.get(type);
        // A currency with no registered directory counts as having no data, and the disk is not
        // touched.
        return dir != null && Files.exists(dir.resolve(playerName + ".json"));
    }

    public List<String> getPlayerNamesFromFiles() {
        // The set removes a name that appears in several currency directories and keeps the order
        // found, with currencies scanned in enum order.
        Set<String> names = new LinkedHashSet<>();
        for (CurrencyType type : CurrencyType.values()) {
            Path dir = currencyDirs.get(type);
            if (dir != null && Files.exists(dir)) {
                try (Stream<Path> files = Files.list(dir)) {
                    // Each file name minus ".json" is taken as the player name that the other
                    // methods resolve back to a file.
                    files.filter(p -> p.getFileName().toString().endsWith(".json"))
                            .map(p -> p.getFileName().toString().replace(".json", ""))
                            .forEach(names::add);
                } catch (IOException ignored) {
                }
            }
        }
        return List.copyOf(names);
    }

    // ==================== Player Data Initialization ====================

    /**
     * Initialize data for all currencies that have a directory.
     * Creates files with initial_quantity if they don't exist.
     */
    public void initPlayerData(String playerName) {
        for (CurrencyType type : CurrencyType.values()) {
            Path dir = currencyDirs.get(type);
            if (dir == null) continue; // no directory for this currency, skip
            Path file = dir.resolve(playerName + ".json");
            // Files that already exist are left alone, so repeated calls keep saved balances.
            if (Files.notExists(file)) {
                // The starting amount is written as configured, without the min/max clamp that
                // setBalance applies.
                saveCurrencyData(playerName, type, getInitialQuantity(type));
            }
        }
    }

    // ==================== Player Data File I/O ====================

    private void saveCurrencyData(String playerName, CurrencyType type, long amount) {
        Path dir = currencyDirs.get(type);
        // With no directory the balance is kept only in memory; setBalance has already cached it
        // before calling this.
        if (dir == null) return;
        try {
            // Creates the directory on demand so the first save for a new currency succeeds.
            Files.createDirectories(dir);
            Path file = dir.resolve(playerName + ".json");
            JsonObject obj = new JsonObject();
            // The amount is stored as a JSON string, not a number, which is the form
            // loadCurrencyData reads back with getAsString and Long.parseLong.
            obj.addProperty("", String.valueOf(amount));
            try (BufferedWriter writer = Files.newBufferedWriter(file)) {
                new GsonBuilder().setPrettyPrinting().create().toJson(obj, writer);
            }
        } catch (IOException e) {
            // Only logged: the cached value stays, so memory and disk can differ until the next
            // successful save.
            LOGGER.error("无法保存玩家经济数据: {}/{}.json", dir, playerName);
        }
    }

    /**
     * Returns the stored amount, or the initial quantity when there is no directory, no file, an
     * empty value or an unreadable file.
     */
    private long loadCurrencyData(String playerName, CurrencyType type) {
        Path dir = currencyDirs.get(type);
        if (dir == null) return getInitialQuantity(type);
        Path file = dir.resolve(playerName + ".json");
        if (!Files.exists(file)) return getInitialQuantity(type);
        try (Reader reader = Files.newBufferedReader(file)) {
            JsonObject obj = new JsonParser().parse(reader).getAsJsonObject();
            // If the property is missing, get returns null and the NullPointerException is caught
            // below as a corrupt file.
            String val = obj.get("").getAsString();
            if (val != null && !val.isEmpty()) {
                return Long.parseLong(val);
            }
        } catch (IOException | NumberFormatException | JsonSyntaxException | IllegalStateException | NullPointerException e) {
            // Recovery renames the bad file, logs and records it, then writes a fresh file holding
            // the initial quantity, so p.json becomes p.json.no and a new p.json reads back
            // cleanly next time.
            Path noPath = file.resolveSibling(file.getFileName() + ".no");
            try {
                Files.move(file, noPath, StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException ignored) {
            }
            String absPath = file.toAbsolutePath().toString();
            LOGGER.error("无法读取玩家经济数据，已重命名为: {}.no", absPath);
            failedFiles.add(new FailedFile(file.getFileName().toString(), absPath));
            saveCurrencyData(playerName, type, getInitialQuantity(type));
        }
        // Reached for an empty value, which leaves the file unchanged, or after recovery.
        return getInitialQuantity(type);
    }

    /**
     * Expects each array element to be an object mapping currency ids to string or numeric values;
     * unknown ids are skipped, a repeated id keeps its last value, and parse errors propagate to
     * loadConfig.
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

    // ==================== Data Queries ====================

    public long getInitialQuantity(CurrencyType type) {
        return initialQuantity.getOrDefault(type, 0L);
    }

    public long getMax(CurrencyType type) {
        return max.getOrDefault(type, Long.MAX_VALUE);
    }

    public long getMin(CurrencyType type) {
        return min.getOrDefault(type, 0L);
    }

    // ==================== Balance Query & Modification ====================

    public long getBalance(String playerName, CurrencyType type) {
        // Each player gets a map on first query; a currency is read from disk only on its first
        // query, and later reads come from this cache.
        Map<CurrencyType, Long> balances = playerBalances.get(playerName);
        if (balances == null) {
            balances = new HashMap<>();
            playerBalances.put(playerName, balances);
        }
        return balances.computeIfAbsent(type, t -> loadCurrencyData(playerName, t));
    }

    public void setBalance(String playerName, CurrencyType type, long amount) {
        // Clamp example with min 0 and max 1000: -50 becomes 0 and 1500 becomes 1000; if min
        // exceeded max, min would win because it is applied last.
        long clamped = Math.max(getMin(type), Math.min(getMax(type), amount));
        Map<CurrencyType, Long> balances = playerBalances.computeIfAbsent(playerName, k -> new HashMap<>());
        balances.put(type, clamped);
        saveCurrencyData(playerName, type, clamped);
    }

    public long addBalance(String playerName, CurrencyType type, long amount) {
        long current = getBalance(playerName, type);
        // Plain long addition wraps on overflow, e.g. Long.MAX_VALUE + 1 gives Long.MIN_VALUE,
        // which the clamp then raises to min.
        long newBalance = current + amount;
        setBalance(playerName, type, newBalance);
        // Reads the cached value back so the result shows the clamp, e.g. 900 plus 200 with max
        // 1000 returns 1000.
        return getBalance(playerName, type);
    }

    public long subtractBalance(String playerName, CurrencyType type, long amount) {
        // Uses the same clamp as addition, so taking 50 from a balance of 30 with min 0 leaves 0
        // rather than failing.
        return addBalance(playerName, type, -amount);
    }

    public boolean isValidCurrency(String id) {
        for (CurrencyType type : CurrencyType.values()) {
            // Exact, case-sensitive match against each enum id.
            if (type.getId().equals(id)) return true;
        }
        return false;
    }

    // ===== Private validation =====

    private static boolean hasPlayerData(String playerName) {
        // True if any currency directory has the player's file; the named lookups use this so that
        // an unknown name is not cached and shown with the initial quantity.
        for (CurrencyType type : CurrencyType.values()) {
            Path dir = getInstance().getCurrencyDir(type);
            if (dir != null && Files.exists(dir.resolve(playerName + ".json"))) {
                return true;
            }
        }
        return false;
    }

    // ===== HavocCoin =====

    public static Component getHavocCoin() {
        LocalPlayer player = Minecraft.getInstance().player;
        // player is null when no world is loaded on the client.
        if (player == null)
            return net.minecraft.network.chat.Component.translatable("deltaforce.economy.invalid_player");
        return Component.literal(String.valueOf(
                getInstance().getBalance(player.getName().getString(), CurrencyType.HAVOC_COIN)));
    }

    public static Component getHavocCoin(String playerName) {
        // Any currency's file is enough, so a player with only a DeltaCoin file still passes here
        // and gets the HavocCoin initial quantity.
        if (!hasPlayerData(playerName))
            return net.minecraft.network.chat.Component.translatable("deltaforce.economy.invalid_player");
        return Component.literal(String.valueOf(
                getInstance().getBalance(playerName, CurrencyType.HAVOC_COIN)));
    }

    // ===== DeltaCoin =====

    public static Component getDeltaCoin() {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null)
            return net.minecraft.network.chat.Component.translatable("deltaforce.economy.invalid_player");
        return Component.literal(String.valueOf(
                getInstance().getBalance(player.getName().getString(), CurrencyType.DELTA_COIN)));
    }

    public static Component getDeltaCoin(String playerName) {
        // Same check as the HavocCoin lookup: a file in any currency directory lets the DeltaCoin
        // balance be read.
        if (!hasPlayerData(playerName))
            return net.minecraft.network.chat.Component.translatable("deltaforce.economy.invalid_player");
        return Component.literal(String.valueOf(
                getInstance().getBalance(playerName, CurrencyType.DELTA_COIN)));
    }
}
