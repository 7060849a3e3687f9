// Stand-in for Minecraft: net.minecraft.world.level.Level, written from the calls of this project; not the real class.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

/** A world: client or server side, a dimension key, a game time and the entities in it. */
public class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));

    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    protected final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    public Level(boolean isClientSide, ResourceKey<Level> dimension) {
        this.isClientSide = isClientSide;
        this.dimension = dimension;
    }

    public boolean isClientSide() { return isClientSide; }
    public ResourceKey<Level> dimension() { return dimension; }
    public long getGameTime() { return gameTime; }
    /** The world's time as kept with the world, set when it is read back. */
    public void setGameTime(long gameTime) { this.gameTime = gameTime; }
    public final net.minecraft.util.RandomSource random = net.minecraft.util.RandomSource.create();
    private net.minecraft.world.Difficulty difficulty = net.minecraft.world.Difficulty.NORMAL;

    public net.minecraft.world.Difficulty getDifficulty() { return difficulty; }
    public net.minecraft.world.DifficultyInstance getCurrentDifficultyAt(net.minecraft.core.BlockPos pos) { return new net.minecraft.world.DifficultyInstance(difficulty); }
    public net.minecraft.core.RegistryAccess registryAccess() { return net.minecraft.core.RegistryAccess.GAME; }
    public MinecraftServer getServer() { return null; }

    private final net.minecraft.world.damagesource.DamageSources damageSources = new net.minecraft.world.damagesource.DamageSources();
    private final GameRules gameRules = new GameRules();
    private final net.minecraft.world.level.border.WorldBorder worldBorder = new net.minecraft.world.level.border.WorldBorder();
    /** Placed blocks by position; every other position is air. */
    private final java.util.Map<net.minecraft.core.BlockPos, net.minecraft.world.level.block.state.BlockState> blocks = new java.util.HashMap<>();

    public net.minecraft.world.damagesource.DamageSources damageSources() { return damageSources; }
    /** The server's game rules; a level without a server (the client's) keeps its own. */
    public GameRules getGameRules() { return getServer() != null ? getServer().getGameRules() : gameRules; }
    public net.minecraft.world.level.border.WorldBorder getWorldBorder() { return worldBorder; }

    public net.minecraft.world.level.block.state.BlockState getBlockState(net.minecraft.core.BlockPos pos) {
        net.minecraft.world.level.block.state.BlockState state = blocks.get(pos);
        return state != null ? state : net.minecraft.world.level.block.Blocks.AIR.defaultBlockState();
    }

    public boolean setBlock(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState state, int flags) {
        net.minecraft.world.level.block.state.BlockState old = getBlockState(pos);
        if (old.getBlock() != state.getBlock()) old.getBlock().onRemoved(old, this, pos.immutable(), state, false);
        if (state.isAir()) blocks.remove(pos.immutable()); else blocks.put(pos.immutable(), state);
        // A block entity lives exactly as long as a block that holds one stays at the position.
        if (old.getBlock() != state.getBlock()) {
            net.minecraft.world.level.block.entity.BlockEntity gone = blockEntities.remove(pos.immutable());
            if (gone != null) gone.setRemoved();
        }
        if (state.getBlock() instanceof net.minecraft.world.level.block.EntityBlock holder && !blockEntities.containsKey(pos.immutable())) {
            net.minecraft.world.level.block.entity.BlockEntity created = holder.newBlockEntity(pos.immutable(), state);
            if (created != null) setBlockEntity(created);
        }
        return true;
    }

    /** Block entities by position. */
    private final java.util.Map<net.minecraft.core.BlockPos, net.minecraft.world.level.block.entity.BlockEntity> blockEntities = new java.util.LinkedHashMap<>();
    private final java.util.Map<Long, net.minecraft.world.level.chunk.LevelChunk> chunks = new java.util.HashMap<>();
    private net.minecraft.world.level.dimension.DimensionType dimensionType;

    public net.minecraft.world.level.block.entity.BlockEntity getBlockEntity(net.minecraft.core.BlockPos pos) {
        net.minecraft.world.level.block.entity.BlockEntity blockEntity = blockEntities.get(pos);
        return blockEntity == null || blockEntity.isRemoved() ? null : blockEntity;
    }

    /** What the block at the position offers for the capability: its block entity, when that is of the capability's type. */
    public <T, C> T getCapability(net.neoforged.neoforge.capabilities.BlockCapability<T, C> capability, net.minecraft.core.BlockPos pos, C context) {
        net.minecraft.world.level.block.entity.BlockEntity blockEntity = getBlockEntity(pos);
        return capability.typeClass().isInstance(blockEntity) ? capability.typeClass().cast(blockEntity) : null;
    }

    public void setBlockEntity(net.minecraft.world.level.block.entity.BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos().immutable(), blockEntity);
    }

    /** A read-only view of the block entities, for the chunks that list them. */
    public java.util.Map<net.minecraft.core.BlockPos, net.minecraft.world.level.block.entity.BlockEntity> blockEntitiesView() {
        return java.util.Collections.unmodifiableMap(blockEntities);
    }

    /** Every position counts as loaded. */
    public boolean isLoaded(net.minecraft.core.BlockPos pos) { return true; }

    public net.minecraft.world.level.chunk.LevelChunk getChunkAt(net.minecraft.core.BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    /** Tells clients the block changed; the host has no client copy of the world, so nothing is sent. */
    public void sendBlockUpdated(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState oldState,
            net.minecraft.world.level.block.state.BlockState newState, int flags) {
    }

    public net.minecraft.world.level.chunk.LevelChunk getChunk(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(ChunkPos.asLong(chunkX, chunkZ), ignored -> new net.minecraft.world.level.chunk.LevelChunk(this, new ChunkPos(chunkX, chunkZ)));
    }

    /** The dimension's height range and effects; without one set, derived from the dimension key as the vanilla ones are. */
    public net.minecraft.world.level.dimension.DimensionType dimensionType() {
        if (dimensionType == null) {
            if (NETHER.equals(dimension)) dimensionType = new net.minecraft.world.level.dimension.DimensionType(0, 256, true, ResourceLocation.withDefaultNamespace("the_nether"));
            else if (END.equals(dimension)) dimensionType = new net.minecraft.world.level.dimension.DimensionType(0, 256, false, ResourceLocation.withDefaultNamespace("the_end"));
            else dimensionType = new net.minecraft.world.level.dimension.DimensionType(-64, 384, false, ResourceLocation.withDefaultNamespace("overworld"));
        }
        return dimensionType;
    }

    public void setDimensionType(net.minecraft.world.level.dimension.DimensionType dimensionType) { this.dimensionType = dimensionType; }
    public int getMinBuildHeight() { return dimensionType().minY(); }
    public int getMaxBuildHeight() { return dimensionType().minY() + dimensionType().height(); }
    public int getMinSection() { return getMinBuildHeight() >> 4; }

    /** No block above the position up to the top of the world. */
    public boolean canSeeSky(net.minecraft.core.BlockPos pos) {
        for (int y = pos.getY() + 1; y < getMaxBuildHeight(); y++) {
            if (!getBlockState(new net.minecraft.core.BlockPos(pos.getX(), y, pos.getZ())).isAir()) return false;
        }
        return true;
    }

    /** Blocks here hold no fluid. */
    public net.minecraft.world.level.material.FluidState getFluidState(net.minecraft.core.BlockPos pos) {
        return net.minecraft.world.level.material.FluidState.EMPTY;
    }

    /** Entities other than the excluded one whose boxes touch the area and pass the filter. */
    public List<Entity> getEntities(Entity except, net.minecraft.world.phys.AABB area, java.util.function.Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(area) && filter.test(e)) out.add(e);
        }
        return out;
    }

    /** Every chunk counts as loaded. */
    public boolean hasChunkAt(net.minecraft.core.BlockPos pos) { return true; }

    /** Living entities of a class whose boxes touch the area, not removed, that pass the filter. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, net.minecraft.world.phys.AABB area, java.util.function.Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (!e.isRemoved() && type.isInstance(e) && e.getBoundingBox().intersects(area)) {
                T t = type.cast(e);
                if (filter.test(t)) out.add(t);
            }
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, net.minecraft.world.phys.AABB area) {
        return getEntitiesOfClass(type, area, e -> true);
    }

    /** Whether no block collision box overlaps the area. */
    public boolean noCollision(Entity entity, net.minecraft.world.phys.AABB area) {
        int x0 = (int) Math.floor(area.minX), x1 = (int) Math.floor(area.maxX);
        int y0 = (int) Math.floor(area.minY), y1 = (int) Math.floor(area.maxY);
        int z0 = (int) Math.floor(area.minZ), z1 = (int) Math.floor(area.maxZ);
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
            net.minecraft.core.BlockPos pos = new net.minecraft.core.BlockPos(x, y, z);
            for (net.minecraft.world.phys.AABB box : getBlockState(pos).getCollisionShape(this, pos).toAabbs()) {
                if (box.move(pos).intersects(area)) return false;
            }
        }
        return true;
    }

    /** The first block collision box the ray enters, or a miss at its end. */
    public net.minecraft.world.phys.BlockHitResult clip(ClipContext context) {
        net.minecraft.world.phys.Vec3 from = context.getFrom(), to = context.getTo();
        net.minecraft.world.phys.Vec3 delta = to.subtract(from);
        double length = delta.length();
        int steps = Math.max(1, (int) Math.ceil(length / 0.05));
        net.minecraft.core.BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            net.minecraft.core.BlockPos pos = net.minecraft.core.BlockPos.containing(from.lerp(to, i / (double) steps));
            if (pos.equals(last)) continue;
            last = pos;
            net.minecraft.world.phys.BlockHitResult best = null;
            double bestT = Double.MAX_VALUE;
            for (net.minecraft.world.phys.AABB local : getBlockState(pos).getCollisionShape(this, pos).toAabbs()) {
                net.minecraft.world.phys.AABB box = local.move(pos);
                double[] hit = enter(box, from, delta);
                if (hit != null && hit[0] < bestT) {
                    bestT = hit[0];
                    best = new net.minecraft.world.phys.BlockHitResult(from.add(delta.scale(hit[0])),
                            net.minecraft.core.Direction.values()[(int) hit[1]], pos, false);
                }
            }
            if (best != null) return best;
        }
        net.minecraft.world.phys.Vec3 d = delta.normalize();
        net.minecraft.core.Direction facing = Math.abs(d.y) >= Math.abs(d.x) && Math.abs(d.y) >= Math.abs(d.z)
                ? (d.y > 0 ? net.minecraft.core.Direction.DOWN : net.minecraft.core.Direction.UP)
                : Math.abs(d.x) >= Math.abs(d.z) ? (d.x > 0 ? net.minecraft.core.Direction.WEST : net.minecraft.core.Direction.EAST)
                : (d.z > 0 ? net.minecraft.core.Direction.NORTH : net.minecraft.core.Direction.SOUTH);
        return net.minecraft.world.phys.BlockHitResult.miss(to, facing, net.minecraft.core.BlockPos.containing(to));
    }

    /** Slab test: the ray fraction (0..1) where it enters the box and the entered face's Direction ordinal, or null. */
    private static double[] enter(net.minecraft.world.phys.AABB box, net.minecraft.world.phys.Vec3 from, net.minecraft.world.phys.Vec3 delta) {
        double tMin = 0.0, tMax = 1.0;
        int face = -1;
        double[] o = {from.x, from.y, from.z}, d = {delta.x, delta.y, delta.z};
        double[] lo = {box.minX, box.minY, box.minZ}, hi = {box.maxX, box.maxY, box.maxZ};
        // Direction ordinals: DOWN 0, UP 1, NORTH 2, SOUTH 3, WEST 4, EAST 5; per axis: min face, max face.
        int[][] faces = {{4, 5}, {0, 1}, {2, 3}};
        for (int a = 0; a < 3; a++) {
            if (Math.abs(d[a]) < 1.0E-12) {
                if (o[a] < lo[a] || o[a] > hi[a]) return null;
                continue;
            }
            double t1 = (lo[a] - o[a]) / d[a], t2 = (hi[a] - o[a]) / d[a];
            int f = d[a] > 0 ? faces[a][0] : faces[a][1];
            double near = Math.min(t1, t2), far = Math.max(t1, t2);
            if (near > tMin) { tMin = near; face = f; }
            tMax = Math.min(tMax, far);
            if (tMin > tMax) return null;
        }
        return face < 0 ? null : new double[]{tMin, face};
    }

    /** Entity events (hurt flashes, totem animations) are client effects: nothing to do here. */
    public void broadcastEntityEvent(Entity entity, byte event) {
    }

    /** Sounds are not played here. */
    public void playSound(net.minecraft.world.entity.player.Player except, net.minecraft.core.BlockPos pos, net.minecraft.sounds.SoundEvent sound,
                          net.minecraft.sounds.SoundSource source, float volume, float pitch) {
    }

    /** Adds the entity; on the server EntityJoinLevelEvent is posted first, and cancelling it keeps the entity out. */
    public boolean addFreshEntity(Entity entity) {
        if (!isClientSide && net.neoforged.neoforge.common.NeoForge.EVENT_BUS
                .post(new net.neoforged.neoforge.event.entity.EntityJoinLevelEvent(entity, this)).isCanceled()) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    public boolean removeBlock(net.minecraft.core.BlockPos pos, boolean isMoving) {
        return setBlock(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
    }

    /** Takes an entity that moves to another level out of this level's list. */
    public void removeEntityFromList(Entity entity) {
        entities.remove(entity);
    }

    public Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id) return e;
        return null;
    }

    /** One game tick: the time advances, living entities tick, removed ones leave, then block entities with a ticker tick. */
    public void tick() {
        gameTime++;
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.isRemoved()) {
                e.tick();
                net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.EntityTickEvent.Post(e));
            }
        }
        entities.removeIf(Entity::isRemoved);
        for (net.minecraft.world.level.block.entity.BlockEntity blockEntity : new ArrayList<>(blockEntities.values())) tickBlockEntity(blockEntity);
    }

    @SuppressWarnings("unchecked")
    private <T extends net.minecraft.world.level.block.entity.BlockEntity> void tickBlockEntity(T blockEntity) {
        net.minecraft.world.level.block.state.BlockState state = blockEntity.getBlockState();
        if (blockEntity.isRemoved() || !(state.getBlock() instanceof net.minecraft.world.level.block.EntityBlock holder)) return;
        var ticker = holder.getTicker(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<T>) blockEntity.getType());
        if (ticker != null) ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
    }
}
