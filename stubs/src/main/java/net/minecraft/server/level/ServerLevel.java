// Stand-in for Minecraft: net.minecraft.server.level.ServerLevel, written from the calls of this project; not the real class.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false, dimension);
        this.server = server;
        // The overworld keeps its data in the world's data/, another dimension in dimensions/NAMESPACE/PATH/data/.
        java.nio.file.Path root = server.getWorldPath(net.minecraft.world.level.storage.LevelResource.ROOT);
        this.dataStorage = new net.minecraft.world.level.storage.DimensionDataStorage((OVERWORLD.equals(dimension) ? root
                : root.resolve("dimensions").resolve(dimension.location().getNamespace()).resolve(dimension.location().getPath())).resolve("data"));
    }

    @Override
    public MinecraftServer getServer() { return server; }

    public net.minecraft.world.flag.FeatureFlagSet enabledFeatures() { return net.minecraft.world.flag.FeatureFlagSet.VANILLA; }

    /** The server's game rules, shared by all its levels. */
    @Override
    public net.minecraft.world.level.GameRules getGameRules() { return server.getGameRules(); }

    /** Every entity in this level that is not removed. */
    public Iterable<net.minecraft.world.entity.Entity> getAllEntities() {
        return entities.stream().filter(e -> !e.isRemoved()).toList();
    }

    public net.minecraft.world.entity.Entity getEntity(java.util.UUID uuid) {
        for (net.minecraft.world.entity.Entity e : entities) if (!e.isRemoved() && e.getUUID().equals(uuid)) return e;
        return null;
    }

    /** Whether the chunk's entities are loaded: this level keeps all its entities in memory, so always. */
    public boolean areEntitiesLoaded(long chunkPos) { return true; }

    /** Particles are not drawn here; returns how many players would have been sent them. */
    public <T extends net.minecraft.core.particles.ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                                                  double dx, double dy, double dz, double speed) {
        return 0;
    }

    private final net.minecraft.world.level.storage.DimensionDataStorage dataStorage;

    public net.minecraft.world.level.storage.DimensionDataStorage getDataStorage() { return dataStorage; }

    /** The generator of this level; without one set, an empty world with no biomes and no structures. */
    private ServerChunkCache chunkSource = new ServerChunkCache(
            new net.minecraft.world.level.chunk.ChunkGenerator(new net.minecraft.world.level.biome.BiomeSource(java.util.Set.of()), List.of()),
            new net.minecraft.world.level.levelgen.RandomState(),
            new net.minecraft.world.level.chunk.ChunkGeneratorStructureState(0L, java.util.Map.of(), java.util.Map.of()));
    private long seed;
    private net.minecraft.core.BlockPos sharedSpawnPos = new net.minecraft.core.BlockPos(0, 64, 0);
    private final net.minecraft.world.level.StructureManager structureManager = new net.minecraft.world.level.StructureManager();
    private final net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager structureTemplates =
            new net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager();

    public ServerChunkCache getChunkSource() { return chunkSource; }
    public void setChunkSource(ServerChunkCache chunkSource) { this.chunkSource = chunkSource; }
    public long getSeed() { return seed; }
    public net.minecraft.core.BlockPos getSharedSpawnPos() { return sharedSpawnPos; }
    public net.minecraft.world.level.StructureManager structureManager() { return structureManager; }
    public net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager getStructureManager() { return structureTemplates; }

    /** The biome cell at quart coordinates: the one a chunk was filled with, else the generator's. */
    public net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> getNoiseBiome(int quartX, int quartY, int quartZ) {
        net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> filled = getChunk(quartX >> 2, quartZ >> 2).getNoiseBiome(quartX, quartY, quartZ);
        return filled != null ? filled : chunkSource.getGenerator().getBiomeSource().getNoiseBiome(quartX, quartY, quartZ, chunkSource.randomState().sampler());
    }

    public net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> getBiome(net.minecraft.core.BlockPos pos) {
        return getNoiseBiome(net.minecraft.core.QuartPos.fromBlock(pos.getX()), net.minecraft.core.QuartPos.fromBlock(pos.getY()),
                net.minecraft.core.QuartPos.fromBlock(pos.getZ()));
    }

    /** Particles are not drawn here; returns whether the viewer would have been sent them. */
    public <T extends net.minecraft.core.particles.ParticleOptions> boolean sendParticles(ServerPlayer viewer, T particle, boolean force,
                                                                                      double x, double y, double z, int count,
                                                                                      double dx, double dy, double dz, double speed) {
        return viewer.level() == this;
    }

    private int clearWeatherTime;
    private int weatherTime;
    private boolean raining;
    private boolean thundering;

    /** Clear-weather time, rain/thunder time and whether it rains and thunders. */
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.clearWeatherTime = clearTime;
        this.weatherTime = weatherTime;
        this.raining = raining;
        this.thundering = thundering;
    }

    public List<ServerPlayer> players() {
        return entities.stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList();
    }
}
