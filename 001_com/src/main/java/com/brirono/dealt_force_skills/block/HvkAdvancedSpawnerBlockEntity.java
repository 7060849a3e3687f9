package com.brirono.dealt_force_skills.block;

import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.network.S2C_OpenHvkAdvancedSpawner;
import com.brirono.dealt_force_skills.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds the settings of an advanced spawner: the entity id and the six numbers the editing screen
 * shows. open sends them to the screen, configure stores what the screen sends back.
 */
public final class HvkAdvancedSpawnerBlockEntity extends BlockEntity {
    private String entityId = "minecraft:pig";
    private int spawnInterval = 200;
    private int spawnCount = 4;
    private int livingLimit = 6;
    private int totalLimit = 0;
    private int randomRange = 4;
    private int activityRange = 16;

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

    private boolean accessible(ServerPlayer player) {
        // Same level and within 8 blocks of the block centre, as for the enchant infusion block.
        return player.level() == level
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
    }
}
