// Stand-in for Minecraft: net.minecraft.server.MinecraftServer, written from the calls of this project; not the real class.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

/** The server: a world folder, its levels, the player list and a tick counter. The GameHost drives it. */
public class MinecraftServer {
    private final Path worldFolder;
    private final PlayerList playerList = new PlayerList(this);
    /** One set of game rules for the whole server; every ServerLevel reads these. */
    private final net.minecraft.world.level.GameRules gameRules = new net.minecraft.world.level.GameRules();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private int tickCount;

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
        levels.put(Level.END, new ServerLevel(this, Level.END));
        loadDataDimensions();
        loadDataRecipes();
    }

    /**
     * Adds a level for every data/<namespace>/dimension/<name>.json on the classpath, with the
     * height range, piglin safety and effects of the dimension_type its "type" names.
     */
    private void loadDataDimensions() {
        try {
            java.util.Enumeration<java.net.URL> roots = MinecraftServer.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                java.net.URI uri = roots.nextElement().toURI();
                java.nio.file.FileSystem jar = null;
                if ("jar".equals(uri.getScheme())) {
                    try { jar = java.nio.file.FileSystems.newFileSystem(uri, java.util.Map.of()); }
                    catch (java.nio.file.FileSystemAlreadyExistsException e) { jar = java.nio.file.FileSystems.getFileSystem(uri); }
                }
                Path data = java.nio.file.Paths.get(uri);
                try (java.util.stream.Stream<Path> files = java.nio.file.Files.walk(data, 3)) {
                    for (Path file : files.filter(f -> f.getNameCount() >= 3 && "dimension".equals(f.getParent().getFileName().toString())
                            && f.getFileName().toString().endsWith(".json")).toList()) {
                        String namespace = file.getParent().getParent().getFileName().toString();
                        String name = file.getFileName().toString().replace(".json", "");
                        ResourceKey<Level> key = ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION,
                                net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(namespace, name));
                        if (levels.containsKey(key)) continue;
                        ServerLevel level = new ServerLevel(this, key);
                        com.google.gson.JsonObject dimension = com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(file)).getAsJsonObject();
                        net.minecraft.resources.ResourceLocation typeId = net.minecraft.resources.ResourceLocation.tryParse(dimension.get("type").getAsString());
                        Path typeFile = typeId == null ? null : data.resolve(typeId.getNamespace()).resolve("dimension_type").resolve(typeId.getPath() + ".json");
                        if (typeFile != null && java.nio.file.Files.exists(typeFile)) {
                            com.google.gson.JsonObject type = com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(typeFile)).getAsJsonObject();
                            level.setDimensionType(new net.minecraft.world.level.dimension.DimensionType(type.get("min_y").getAsInt(),
                                    type.get("height").getAsInt(), type.get("piglin_safe").getAsBoolean(),
                                    net.minecraft.resources.ResourceLocation.parse(type.get("effects").getAsString())));
                        }
                        levels.put(key, level);
                    }
                }
            }
        } catch (java.io.IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Cannot read the dimensions of the data packs", e);
        }
    }

    /**
     * Puts every data/<namespace>/recipe/<name>.json on the classpath into the recipe manager, decoded
     * with the serializer its "type" names; a recipe that does not decode is left out, as a data pack's is.
     */
    private void loadDataRecipes() {
        try {
            java.util.Enumeration<java.net.URL> roots = MinecraftServer.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                java.net.URI uri = roots.nextElement().toURI();
                if ("jar".equals(uri.getScheme())) {
                    try { java.nio.file.FileSystems.newFileSystem(uri, java.util.Map.of()); }
                    catch (java.nio.file.FileSystemAlreadyExistsException e) { java.nio.file.FileSystems.getFileSystem(uri); }
                }
                try (java.util.stream.Stream<Path> files = java.nio.file.Files.walk(java.nio.file.Paths.get(uri), 3)) {
                    for (Path file : files.filter(f -> f.getNameCount() >= 3 && "recipe".equals(f.getParent().getFileName().toString())
                            && f.getFileName().toString().endsWith(".json")).toList()) {
                        net.minecraft.resources.ResourceLocation id = net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(
                                file.getParent().getParent().getFileName().toString(), file.getFileName().toString().replace(".json", ""));
                        net.minecraft.world.item.crafting.RecipeManager.fromJson(id, com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(file)))
                                .result().ifPresent(recipe -> recipeManager.add(new net.minecraft.world.item.crafting.RecipeHolder<>(id, recipe)));
                    }
                }
            }
        } catch (java.io.IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Cannot read the recipes of the data packs", e);
        }
    }

    public Path getWorldPath(LevelResource resource) { return worldFolder.resolve(resource.id()).normalize(); }
    public PlayerList getPlayerList() { return playerList; }
    private final net.minecraft.world.item.crafting.RecipeManager recipeManager = new net.minecraft.world.item.crafting.RecipeManager();
    public net.minecraft.world.item.crafting.RecipeManager getRecipeManager() { return recipeManager; }
    private ServerAdvancementManager advancements;
    /** The advancements of the data packs, read on first use. */
    public synchronized ServerAdvancementManager getAdvancements() {
        if (advancements == null) advancements = new ServerAdvancementManager();
        return advancements;
    }
    public net.minecraft.world.level.GameRules getGameRules() { return gameRules; }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public net.minecraft.core.RegistryAccess registryAccess() { return net.minecraft.core.RegistryAccess.GAME; }
    public int getTickCount() { return tickCount; }

    /** One server tick: the counter and every level advance. */
    public void tickServer() {
        tickCount++;
        for (ServerLevel level : levels.values()) level.tick();
    }
}
