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
        loadVanillaData();
        // The world's time, kept with the world (level.snbt), goes on where the last run left it.
        Path levelFile = worldFolder.resolve("level.snbt");
        // The time is read as SNBT text from level.snbt here; Minecraft keeps it in the compressed
        // NBT file level.dat.
        if (java.nio.file.Files.exists(levelFile)) {
            try {
                long time = net.minecraft.nbt.TagParser.parseTag(java.nio.file.Files.readString(levelFile)).getLong("Time");
                for (ServerLevel level : levels.values()) level.setGameTime(time);
            } catch (java.io.IOException | com.mojang.brigadier.exceptions.CommandSyntaxException e) {
                throw new IllegalStateException("Cannot read " + levelFile, e);
            }
        }
    }

    /** Writes the world's time and every level's saved data to the world folder. */
    public void saveEverything() {
        // Only the time and each level's saved data are written here; Minecraft's saveEverything
        // takes flags and also saves players and chunks.
        net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
        tag.putLong("Time", overworld().getGameTime());
        try {
            java.nio.file.Files.createDirectories(worldFolder);
            java.nio.file.Files.writeString(worldFolder.resolve("level.snbt"), tag.toString());
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot write the world's level.snbt", e);
        }
        for (ServerLevel level : levels.values()) level.getDataStorage().save();
    }

    /**
     * The entries of the game's own data pack that the mods' code names, as plain data: the nine armour
     * enchantments of the infusion recipe (highest level, the armour they go on), the biomes the arena
     * dimensions name, the three structures the Asara arena names (one floor piece each) and a generator
     * of one biome for the overworld and the nether, where those structures can start. An id that is
     * already registered is kept.
     */
    private void loadVanillaData() {
        var enchantments = net.minecraft.core.registries.BuiltInRegistries.registry(net.minecraft.core.registries.Registries.ENCHANTMENT);
        java.util.Set<net.minecraft.world.item.Item> head = java.util.Set.of(net.minecraft.world.item.Items.IRON_HELMET,
                net.minecraft.world.item.Items.DIAMOND_HELMET, net.minecraft.world.item.Items.NETHERITE_HELMET);
        java.util.Set<net.minecraft.world.item.Item> feet = java.util.Set.of(net.minecraft.world.item.Items.IRON_BOOTS,
                net.minecraft.world.item.Items.DIAMOND_BOOTS, net.minecraft.world.item.Items.NETHERITE_BOOTS);
        java.util.Set<net.minecraft.world.item.Item> armor = new java.util.HashSet<>(head);
        armor.addAll(feet);
        armor.addAll(java.util.Set.of(net.minecraft.world.item.Items.IRON_CHESTPLATE, net.minecraft.world.item.Items.DIAMOND_CHESTPLATE,
                net.minecraft.world.item.Items.NETHERITE_CHESTPLATE, net.minecraft.world.item.Items.IRON_LEGGINGS,
                net.minecraft.world.item.Items.DIAMOND_LEGGINGS, net.minecraft.world.item.Items.NETHERITE_LEGGINGS));
        // Only iron, diamond and netherite pieces count as armour here, where Minecraft's armour
        // enchantments also take leather, chainmail, golden and turtle pieces.
        Object[][] enchantmentData = {{"protection", 4, armor}, {"fire_protection", 4, armor}, {"feather_falling", 4, feet},
                {"blast_protection", 4, armor}, {"projectile_protection", 4, armor}, {"respiration", 3, head},
                {"aqua_affinity", 1, head}, {"thorns", 3, armor}, {"depth_strider", 3, feet}};
        for (Object[] e : enchantmentData) {
            net.minecraft.resources.ResourceLocation id = net.minecraft.resources.ResourceLocation.withDefaultNamespace((String) e[0]);
            @SuppressWarnings("unchecked")
            java.util.Set<net.minecraft.world.item.Item> items = (java.util.Set<net.minecraft.world.item.Item>) e[2];
            if (!enchantments.containsKey(id)) enchantments.register(id, new net.minecraft.world.item.enchantment.Enchantment((Integer) e[1], items));
        }
        var biomes = net.minecraft.core.registries.BuiltInRegistries.registry(net.minecraft.core.registries.Registries.BIOME);
        var structures = net.minecraft.core.registries.BuiltInRegistries.registry(net.minecraft.core.registries.Registries.STRUCTURE);
        for (String[] s : new String[][] {{"plains", "woodland_mansion"}, {"plains", "stronghold"}, {"nether_wastes", "fortress"}}) {
            net.minecraft.resources.ResourceLocation biomeId = net.minecraft.resources.ResourceLocation.withDefaultNamespace(s[0]);
            // The biome is added with no mob spawns here; Minecraft's plains and nether wastes
            // list their spawns.
            if (!biomes.containsKey(biomeId)) biomes.register(biomeId, new net.minecraft.world.level.biome.Biome(new net.minecraft.world.level.biome.MobSpawnSettings(Map.of())));
            net.minecraft.resources.ResourceLocation id = net.minecraft.resources.ResourceLocation.withDefaultNamespace(s[1]);
            if (structures.containsKey(id)) continue;
            net.minecraft.world.level.block.Block floor = s[0].equals("nether_wastes") ? net.minecraft.world.level.block.Blocks.NETHERRACK
                    : net.minecraft.world.level.block.Blocks.STONE;
            // Each structure is one fixed box from 0 64 0 to 15 70 15 over one floor block;
            // Minecraft builds mansions, strongholds and fortresses from many pieces.
            structures.register(id, new net.minecraft.world.level.levelgen.structure.Structure(
                    net.minecraft.core.HolderSet.direct(biomes.getHolder(biomeId).orElseThrow()), Map.of(),
                    java.util.List.of(new net.minecraft.world.level.levelgen.structure.BoundingBox(0, 64, 0, 15, 70, 15)), floor.defaultBlockState()));
        }
        // Each of these two levels gets a source of one biome, and the End gets none; Minecraft's
        // overworld and nether draw on many biomes.
        for (ResourceKey<Level> key : java.util.List.of(Level.OVERWORLD, Level.NETHER)) {
            String biome = key == Level.NETHER ? "nether_wastes" : "plains";
            levels.get(key).setChunkSource(new net.minecraft.server.level.ServerChunkCache(
                    new net.minecraft.world.level.chunk.ChunkGenerator(new net.minecraft.world.level.biome.BiomeSource(
                            java.util.Set.of(biomes.getHolder(net.minecraft.resources.ResourceLocation.withDefaultNamespace(biome)).orElseThrow())), java.util.List.of()),
                    new net.minecraft.world.level.levelgen.RandomState(),
                    new net.minecraft.world.level.chunk.ChunkGeneratorStructureState(0L, Map.of(), Map.of())));
        }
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
                // Walking three deep finds only files right under dimension/; Minecraft's data
                // packs also take nested folders, giving ids such as ns:a/b.
                try (java.util.stream.Stream<Path> files = java.nio.file.Files.walk(data, 3)) {
                    for (Path file : files.filter(f -> f.getNameCount() >= 3 && "dimension".equals(f.getParent().getFileName().toString())
                            && f.getFileName().toString().endsWith(".json")).toList()) {
                        String namespace = file.getParent().getParent().getFileName().toString();
                        String name = file.getFileName().toString().replace(".json", "");
                        ResourceKey<Level> key = ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION,
                                net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(namespace, name));
                        // A file for a key already present, such as minecraft:overworld, is
                        // skipped here; in Minecraft a data pack can redefine those dimensions.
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
        // Only the counter and the levels advance here; Minecraft's tickServer takes a time-left
        // check and also ticks connections, the player list and autosaves.
        tickCount++;
        for (ServerLevel level : levels.values()) level.tick();
    }
}
