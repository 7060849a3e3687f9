/*
 * Reads a bundled JSON resource once, during class initialization, into an immutable snapshot. The
 * snapshot holds a container-id-to-profile-name map, named profiles of item ids and selector
 * strings, and two weights. The public accessors only read this snapshot, and
 * TamarindLootConfig.table uses profileName to choose a container's pool. If the resource is
 * missing or malformed, the error is logged and an empty mapping with weights 4 and 1 is used
 * instead. The class therefore still initializes, and lookups return null.
 */
package com.brirono.dealt_force_skills.compat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;

/** Built-in Tamarind loot mapping read from a bundled JSON resource. */
public final class TamarindSpreadsheetLoot {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String RESOURCE = "data/dealt_force_skills/tamarind_spreadsheet_loot.json";
    /**
     * Never reloaded; changes to the resource need a restart.
     */
    private static final Data DATA = load();

    private TamarindSpreadsheetLoot() {
    }

    /**
     * Null when the container id is not in the mapping.
     */
    public static String profileName(String containerId) {
        return DATA.containers.get(containerId);
    }

    /**
     * Backed by Map.copyOf, so the set is immutable and its iteration order need not follow the
     * JSON.
     */
    public static Set<String> profileNames() {
        return DATA.profiles.keySet();
    }

    public static Profile profile(String name) {
        return DATA.profiles.get(name);
    }

    public static int regularWeight() {
        return DATA.regularWeight;
    }

    public static int specialWeight() {
        return DATA.specialWeight;
    }

    private static Data load() {
        // Try-with-resources closes the stream, and the exception for a missing resource is caught
        // below like any parse error.
        try (InputStream stream = TamarindSpreadsheetLoot.class.getClassLoader().getResourceAsStream(RESOURCE)) {
            if (stream == null) throw new IllegalStateException("Missing " + RESOURCE);
            // Gson returns null for an empty stream, so the next line then throws and the fallback
            // data is used.
            JsonObject root = new Gson().fromJson(new InputStreamReader(stream, StandardCharsets.UTF_8),
                    JsonObject.class);
            Map<String, String> containers = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("containers").entrySet()) {
                // A non-primitive container value throws here and fails the whole load, unlike the
                // per-entry skipping in resources and strings.
                containers.put(entry.getKey(), entry.getValue().getAsString());
            }
            Map<String, Profile> profiles = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("profiles").entrySet()) {
                JsonObject value = entry.getValue().getAsJsonObject();
                profiles.put(entry.getKey(), new Profile(resources(value, "regular"), resources(value, "special"),
                        resources(value, "ultra_rare"), strings(value, "regular_selectors"),
                        strings(value, "special_selectors")));
            }
            // regular_weight is at least 1 and special_weight at least 0, e.g. -3 gives 0. A
            // missing key throws, which also selects the fallback.
            int regularWeight = Math.max(1, root.get("regular_weight").getAsInt());
            int specialWeight = Math.max(0, root.get("special_weight").getAsInt());
            LOGGER.info("Loaded spreadsheet Tamarind loot mapping: {} profiles, {} containers",
                    profiles.size(), containers.size());
            return new Data(Map.copyOf(containers), Map.copyOf(profiles), regularWeight, specialWeight);
        } catch (RuntimeException | IOException error) {
            LOGGER.error("Could not load spreadsheet Tamarind loot mapping", error);
            return new Data(Map.of(), Map.of(), 4, 1);
        }
    }

    /**
     * A missing key gives an empty list, null or non-primitive entries are skipped, and ids that
     * tryParse rejects are dropped. A key holding a non-array throws and fails the whole load.
     */
    private static List<ResourceLocation> resources(JsonObject object, String key) {
        List<ResourceLocation> result = new ArrayList<>();
        JsonArray array = object.getAsJsonArray(key);
        if (array != null) for (JsonElement element : array) {
            if (element == null || element.isJsonNull() || !element.isJsonPrimitive()) continue;
            ResourceLocation id = ResourceLocation.tryParse(element.getAsString());
            if (id != null) result.add(id);
        }
        return List.copyOf(result);
    }

    /**
     * Drops blank values but, unlike the config reader, does not trim the rest.
     */
    private static List<String> strings(JsonObject object, String key) {
        List<String> result = new ArrayList<>();
        JsonArray array = object.getAsJsonArray(key);
        if (array != null) for (JsonElement element : array) {
            if (element == null || element.isJsonNull() || !element.isJsonPrimitive()) continue;
            String value = element.getAsString();
            if (!value.isBlank()) result.add(value);
        }
        return List.copyOf(result);
    }

    private record Data(Map<String, String> containers, Map<String, Profile> profiles,
                        int regularWeight, int specialWeight) {}

    public record Profile(List<ResourceLocation> regular, List<ResourceLocation> special,
                          List<ResourceLocation> ultraRare,
                          List<String> regularSelectors, List<String> specialSelectors) {}
}
