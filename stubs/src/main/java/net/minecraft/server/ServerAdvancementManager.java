// Stand-in for Minecraft: net.minecraft.server.ServerAdvancementManager, written from the calls of this project; not the real class.
package net.minecraft.server;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.Criterion;
import net.minecraft.resources.ResourceLocation;

/** The server's advancements: every data/&lt;namespace&gt;/advancement/&lt;path&gt;.json on the class path. */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();

    /**
     * Advancements are read once, here, from the class path; the game loads them from the data
     * packs at each reload.
     */
    public ServerAdvancementManager() {
        try {
            java.util.Enumeration<java.net.URL> roots = ServerAdvancementManager.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                java.net.URI uri = roots.nextElement().toURI();
                if ("jar".equals(uri.getScheme())) {
                    try { java.nio.file.FileSystems.newFileSystem(uri, Map.of()); }
                    catch (java.nio.file.FileSystemAlreadyExistsException e) { /* already open */ }
                }
                Path data = java.nio.file.Paths.get(uri);
                try (java.util.stream.Stream<Path> files = Files.walk(data)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                        Path relative = data.relativize(file);
                        if (relative.getNameCount() < 3 || !"advancement".equals(relative.getName(1).toString())) continue;
                        String path = relative.subpath(2, relative.getNameCount()).toString().replace('\\', '/');
                        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(relative.getName(0).toString(),
                                path.substring(0, path.length() - ".json".length()));
                        // Only each criterion's trigger is kept, null when absent; the game also
                        // reads parent, display, rewards and requirements, and rejects a criterion
                        // without a trigger.
                        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                        Map<String, Criterion<?>> criteria = new LinkedHashMap<>();
                        if (json.has("criteria")) {
                            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("criteria").entrySet()) {
                                JsonElement trigger = entry.getValue().getAsJsonObject().get("trigger");
                                criteria.put(entry.getKey(), new Criterion<>(trigger == null ? null : ResourceLocation.tryParse(trigger.getAsString())));
                            }
                        }
                        advancements.put(id, new AdvancementHolder(id, new Advancement(criteria)));
                    }
                }
            }
        } catch (java.io.IOException | java.net.URISyntaxException e) {
            // A read error stops the whole load here, while the game logs a file it cannot parse
            // and loads the rest.
            throw new IllegalStateException("Cannot read the advancements of the data packs", e);
        }
    }

    public Collection<AdvancementHolder> getAllAdvancements() { return Collections.unmodifiableCollection(advancements.values()); }
}
