/*
 * Stores each player's selected character id as a small JSON file named after the player, and
 * turns that id into display text for the UI. setPlayerDataDir has to be called first: until it
 * is, reads give null and writes return false. Reads accept either the current key or the legacy
 * key. Writes always use the current key, and a cleared selection is stored as an empty string,
 * which reads treat as no selection. The operator type and name lookups go through findCharacter,
 * which maps the stored id to a definition and falls back to a no-operator message.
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

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import org.slf4j.Logger;

public final class PlayerCharacterStore {

    private static final Logger LOGGER = LogUtils.getLogger();

    private static final String ID_KEY = "id";
    private static final String LEGACY_ID_KEY = "character_id";

    /**
     * Shared static state set by setPlayerDataDir; while it is null, persistence is disabled and
     * each public entry point returns early.
     */
    private static Path playerDataDir;

    private PlayerCharacterStore() {}

    public static void setPlayerDataDir(Path dir) {
        playerDataDir = dir;
    }

    /**
     * Failure here is only logged; save calls createDirectories again on every write, so a later
     * save can still succeed.
     */
    public static void init() {
        if (playerDataDir == null) return;
        try {
            Files.createDirectories(playerDataDir);
        } catch (IOException e) {
            LOGGER.error("[DF] 无法创建玩家角色数据目录: {}", playerDataDir);
        }
    }

    private static boolean hasData(String playerName) {
        return playerDataDir != null && Files.exists(playerDataDir.resolve(playerName + ".json"));
    }

    /**
     * Returns null for a missing file and for a file that cannot be read or parsed; a top-level
     * array makes getAsJsonObject throw IllegalStateException, so it also ends here. Callers
     * cannot tell these cases apart.
     */
    private static JsonObject load(String playerName) {
        if (!hasData(playerName)) return null;
        Path file = playerDataDir.resolve(playerName + ".json");
        try (Reader reader = Files.newBufferedReader(file)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        } catch (IOException | JsonSyntaxException | IllegalStateException e) {
            LOGGER.warn("[DF] 读取玩家角色数据失败: {}/{}.json", playerDataDir, playerName);
            return null;
        }
    }

    private static void save(String playerName, String characterId) {
        if (playerDataDir == null) return;
        try {
            Files.createDirectories(playerDataDir);
            Path file = playerDataDir.resolve(playerName + ".json");
            JsonObject obj = new JsonObject();
            // A null id is written as "", the same value clearSelectedCharacter writes, and
            // getSelectedCharacterId turns both back into null.
            obj.addProperty(ID_KEY, characterId == null ? "" : characterId);
            // newBufferedWriter truncates an existing file, so each save replaces the whole
            // record, and a legacy key present before is not kept.
            try (BufferedWriter writer = Files.newBufferedWriter(file)) {
                new GsonBuilder().setPrettyPrinting().create().toJson(obj, writer);
            }
        } catch (IOException e) {
            LOGGER.error("[DF] 无法保存玩家角色数据: {}/{}.json", playerDataDir, playerName);
        }
    }

    public static String getSelectedCharacterId(String playerName) {
        JsonObject obj = load(playerName);
        if (obj == null) return null;
        // Prefer the current key, otherwise read the legacy one
        String key = obj.has(ID_KEY) ? ID_KEY : LEGACY_ID_KEY;
        // A file with {"id":""} never falls back to the legacy key, so it yields null even if
        // character_id is also present; with neither key present, key is the legacy one and this
        // returns null.
        if (!obj.has(key)) return null;
        String id = obj.get(key).getAsString();
        return (id == null || id.isBlank()) ? null : id;
    }

    /**
     * Reports true whenever a directory is set, even if save hit an I/O error and only logged it.
     */
    public static boolean setSelectedCharacter(String playerName, String characterId) {
        if (playerDataDir == null) return false;
        save(playerName, characterId);
        return true;
    }

    public static boolean clearSelectedCharacter(String playerName) {
        if (playerDataDir == null) return false;
        save(playerName, "");
        return true;
    }

    /**
     * Strips the suffix to recover player names; the LinkedHashSet keeps listing order and drops
     * repeats. If the directory cannot be opened for listing, the result is empty.
     */
    public static List<String> getPlayerNamesFromFiles() {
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

    /**
     * Uses the client's local player; with no player loaded, the no-operator text gets an empty
     * name argument.
     */
    public static Component getOperatorType() {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return Component.translatable("deltaforce.operator.no_operator", "");
        return getOperatorType(player.getName().getString());
    }

    /**
     * A known character shows its role's translation key; an unknown or unset one passes the
     * player name into the no-operator text.
     */
    public static Component getOperatorType(String playerName) {
        CharacterDefinition def = findCharacter(playerName);
        if (def == null) return Component.translatable("deltaforce.operator.no_operator", playerName);
        return Component.translatable(def.role().translationKey());
    }

    public static Component getOperatorName() {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return Component.translatable("deltaforce.operator.no_operator", "");
        return getOperatorName(player.getName().getString());
    }

    public static Component getOperatorName(String playerName) {
        CharacterDefinition def = findCharacter(playerName);
        if (def == null) return Component.translatable("deltaforce.operator.no_operator", playerName);
        return def.displayName();
    }

    /**
     * An unset selection and an id the pack manager does not know both give null, so both lead
     * callers to the no-operator text.
     */
    private static CharacterDefinition findCharacter(String playerName) {
        String id = getSelectedCharacterId(playerName);
        return id == null ? null : CharacterBranchPackManager.findCharacter(id).orElse(null);
    }
}
