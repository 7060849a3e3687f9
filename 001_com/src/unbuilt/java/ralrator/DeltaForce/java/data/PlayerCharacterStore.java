/*
 * Keeps each player's chosen character id as a small JSON file named after the player in a
 * configurable directory, and turns that id into display text. setPlayerDataDir must run before
 * anything else; until then every read returns null, writes return false, and the name list is
 * empty. Reads go through load, which returns null for missing or unparseable files, then
 * getSelectedCharacterId, which accepts the current or the older key. The display methods go one
 * step further and look the id up in CharacterBranchPackManager, falling back to a "no operator"
 * text.
 */
package ralrator.DeltaForce.java.data;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.mojang.logging.LogUtils;
import com.brirono.dealt_force_skills.character.CharacterBranchPackManager;
import com.brirono.dealt_force_skills.character.CharacterDefinition;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;

import org.slf4j.Logger;

/**
 * Stores each player's selected character id in a JSON file named after the player.
 */
public final class PlayerCharacterStore {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String ID_KEY = "id";
    private static final String LEGACY_ID_KEY = "character_id";
    /**
     * Shared by every method; null means storage is off rather than an error.
     */
    private static Path playerDataDir;

    private PlayerCharacterStore() {
    }

    public static void setPlayerDataDir(Path dir) {
        playerDataDir = dir;
    }

    public static void init() {
        if (playerDataDir == null) {
            return;
        }
        try {
            Files.createDirectories(playerDataDir);
        } catch (IOException e) {
            LOGGER.error("[DF] 无法创建玩家角色数据目录: {}", playerDataDir);
        }
    }

    private static boolean hasData(String playerName) {
        // The file name is the raw player name plus ".json", e.g. "Steve" maps to Steve.json.
        return playerDataDir != null && Files.exists(playerDataDir.resolve(playerName + ".json"));
    }

    private static JsonObject load(String playerName) {
        if (!hasData(playerName)) {
            return null;
        }
        Path file = playerDataDir.resolve(playerName + ".json");
        try (Reader reader = Files.newBufferedReader(file)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        } catch (IOException | JsonSyntaxException | IllegalStateException e) {
            LOGGER.warn("[DF] 读取玩家角色数据失败: {}/{}.json", playerDataDir, playerName);
            return null;
        }
    }

    private static void save(String playerName, String characterId) {
        if (playerDataDir == null) {
            return;
        }
        try {
            // The directory is created again here so a write still works if init was skipped or
            // the folder was removed.
            Files.createDirectories(playerDataDir);
            Path file = playerDataDir.resolve(playerName + ".json");
            JsonObject obj = new JsonObject();
            // The whole file is replaced with only the current key, so a file that held the older
            // key is moved over on its first save.
            obj.addProperty(ID_KEY, characterId == null ? "" : characterId);
            try (BufferedWriter writer = Files.newBufferedWriter(file)) {
                new GsonBuilder().setPrettyPrinting().create().toJson(obj, writer);
            }
        } catch (IOException e) {
            LOGGER.error("[DF] 无法保存玩家角色数据: {}/{}.json", playerDataDir, playerName);
        }
    }

    public static String getSelectedCharacterId(String playerName) {
        JsonObject obj = load(playerName);
        if (obj == null) {
            return null;
        }
        // The current key wins when both exist: {"id":"","character_id":"x"} yields null, not "x".
        String key = obj.has(ID_KEY) ? ID_KEY : LEGACY_ID_KEY;
        if (!obj.has(key)) {
            return null;
        }
        String id = obj.get(key).getAsString();
        // A cleared file holds "" and reads back as null, the same as having no file.
        return id == null || id.isBlank() ? null : id;
    }

    public static boolean setSelectedCharacter(String playerName, String characterId) {
        if (playerDataDir == null) {
            return false;
        }
        // Returns true once a write is attempted; an I/O failure inside save is only logged.
        save(playerName, characterId);
        return true;
    }

    public static boolean clearSelectedCharacter(String playerName) {
        if (playerDataDir == null) {
            return false;
        }
        save(playerName, "");
        return true;
    }

    public static List<String> getPlayerNamesFromFiles() {
        // The LinkedHashSet drops duplicate names and keeps the directory listing order.
        Set<String> names = new LinkedHashSet<>();
        if (playerDataDir != null && Files.exists(playerDataDir)) {
            try (Stream<Path> files = Files.list(playerDataDir)) {
                files.filter(p -> p.getFileName().toString().endsWith(".json"))
                        .map(p -> p.getFileName().toString().replace(".json", ""))
                        .forEach(names::add);
            } catch (IOException ignored) {
            }
            return List.copyOf(names);
        }
        return List.copyOf(names);
    }

    public static Component getOperatorType(String playerName) {
        CharacterDefinition def = findCharacter(playerName);
        if (def == null) {
            // The player name is passed as the argument of the translated "no operator" message.
            return Component.translatable("deltaforce.operator.no_operator", playerName);
        }
        return Component.translatable(def.role().translationKey());
    }

    public static Component getOperatorName(String playerName) {
        CharacterDefinition def = findCharacter(playerName);
        if (def == null) {
            return Component.translatable("deltaforce.operator.no_operator", playerName);
        }
        return def.displayName();
    }

    private static CharacterDefinition findCharacter(String playerName) {
        String id = getSelectedCharacterId(playerName);
        if (id == null) {
            return null;
        }
        // An id with no matching character definition is treated the same as no selection.
        return CharacterBranchPackManager.findCharacter(id).orElse(null);
    }
}
