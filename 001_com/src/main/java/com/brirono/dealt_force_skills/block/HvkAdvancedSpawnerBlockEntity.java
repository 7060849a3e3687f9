package com.brirono.dealt_force_skills.block;

import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.network.S2C_OpenHvkAdvancedSpawner;
import com.brirono.dealt_force_skills.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Holds the settings of an advanced spawner: the entity id and the six numbers the editing screen
 * shows. open sends them to the screen, configure stores what the screen sends back (both for an
 * operator only), serverTick spawns by them and keeps the count of all it ever spawned.
 */
public final class HvkAdvancedSpawnerBlockEntity extends BlockEntity {
    private String entityId = "minecraft:pig";
    private int spawnInterval = 200;
    private int spawnCount = 4;
    private int livingLimit = 6;
    private int totalLimit = 0;
    private int randomRange = 4;
    private int activityRange = 16;
    private int spawned = 0;
    private int delay = 0;

    public HvkAdvancedSpawnerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.HVK_ADVANCED_SPAWNER.get(), pos, state);
    }

    public void open(ServerPlayer player) {
        if (!accessible(player)) return;
        NetworkHandler.sendToPlayer(new S2C_OpenHvkAdvancedSpawner(worldPosition, entityId, spawnInterval,
                spawnCount, livingLimit, totalLimit, randomRange, activityRange), player);
    }

    /**
     * An entity id that does not parse leaves every setting as it was.
     */
    public void configure(ServerPlayer player, String entityId, int spawnInterval, int spawnCount, int livingLimit,
                          int totalLimit, int randomRange, int activityRange) {
        if (!accessible(player)) return;
        ResourceLocation id = ResourceLocation.tryParse(entityId.trim());
        if (id == null) return;
        this.entityId = id.toString();
        this.spawnInterval = spawnInterval;
        this.spawnCount = spawnCount;
        this.livingLimit = livingLimit;
        this.totalLimit = totalLimit;
        this.randomRange = randomRange;
        this.activityRange = activityRange;
        setChanged();
    }

    /**
     * Every spawnInterval ticks with a player within activityRange, up to spawnCount entities come
     * within randomRange of the block, while fewer than livingLimit of that kind live there and
     * fewer than totalLimit (0: no limit) were ever spawned. An id that names no entity spawns nothing.
     */
    void serverTick() {
        if (!(level instanceof ServerLevel server)) return;
        double x = worldPosition.getX() + 0.5D, z = worldPosition.getZ() + 0.5D;
        if (server.players().stream().noneMatch(p -> p.distanceToSqr(x, worldPosition.getY() + 0.5D, z) <= (double) activityRange * activityRange)
                || ++delay < spawnInterval) return;
        delay = 0;
        EntityType<?> type = EntityType.byString(entityId).orElse(null);
        if (type == null) return;
        int living = server.getEntitiesOfClass(Entity.class, new AABB(worldPosition).inflate(randomRange), e -> e.getType() == type && e.isAlive()).size();
        for (int i = 0; i < spawnCount && living < livingLimit && (totalLimit <= 0 || spawned < totalLimit); i++) {
            Entity entity = type.create(server);
            if (entity == null) return;
            entity.moveTo(x + (server.random.nextDouble() * 2.0D - 1.0D) * randomRange, worldPosition.getY(),
                    z + (server.random.nextDouble() * 2.0D - 1.0D) * randomRange, server.random.nextFloat() * 360.0F, 0.0F);
            if (server.addFreshEntity(entity)) {
                living++;
                spawned++;
                setChanged();
            }
        }
    }

    private boolean accessible(ServerPlayer player) {
        // An operator, at the permission level of /summon since the spawner spawns any entity, in the
        // same level and within 8 blocks of the block centre, as for the enchant infusion block.
        return player.hasPermissions(2) && player.level() == level
                && player.distanceToSqr(worldPosition.getX() + 0.5D, worldPosition.getY() + 0.5D, worldPosition.getZ() + 0.5D) <= 64.0D;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putString("EntityId", entityId);
        tag.putInt("SpawnInterval", spawnInterval);
        tag.putInt("SpawnCount", spawnCount);
        tag.putInt("LivingLimit", livingLimit);
        tag.putInt("TotalLimit", totalLimit);
        tag.putInt("RandomRange", randomRange);
        tag.putInt("ActivityRange", activityRange);
        tag.putInt("Spawned", spawned);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("EntityId")) entityId = tag.getString("EntityId");
        if (tag.contains("SpawnInterval")) spawnInterval = tag.getInt("SpawnInterval");
        if (tag.contains("SpawnCount")) spawnCount = tag.getInt("SpawnCount");
        if (tag.contains("LivingLimit")) livingLimit = tag.getInt("LivingLimit");
        if (tag.contains("TotalLimit")) totalLimit = tag.getInt("TotalLimit");
        if (tag.contains("RandomRange")) randomRange = tag.getInt("RandomRange");
        if (tag.contains("ActivityRange")) activityRange = tag.getInt("ActivityRange");
        if (tag.contains("Spawned")) spawned = tag.getInt("Spawned");
    }
}
