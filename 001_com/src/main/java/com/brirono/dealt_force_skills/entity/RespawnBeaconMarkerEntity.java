/*
 * Stores a Respawn Beacon marker's owner UUID and its remaining respawn count, and saves both to
 * entity NBT under "Owner" and "RemainingUses". The entity has no physics and defines no synched
 * data entries.
 */
package com.brirono.dealt_force_skills.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * The marker a Respawn Beacon leaves in the world: its owner and the respawns it has left.
 */
public class RespawnBeaconMarkerEntity extends Entity {
    private UUID ownerId;
    /**
     * Nothing clamps this, so consumeUse keeps counting past zero into negative values.
     */
    private int remainingUses;

    public RespawnBeaconMarkerEntity(EntityType<? extends RespawnBeaconMarkerEntity> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    public void setOwnerId(UUID ownerId) {
        this.ownerId = ownerId;
    }

    public boolean isOwnedBy(UUID playerId) {
        // A marker with no owner matches nobody, not even a null playerId.
        return ownerId != null && ownerId.equals(playerId);
    }

    public void setRemainingUses(int remainingUses) {
        this.remainingUses = remainingUses;
    }

    public int remainingUses() {
        return remainingUses;
    }

    /** Uses one respawn and returns how many are left. */
    public int consumeUse() {
        remainingUses--;
        return remainingUses;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.hasUUID("Owner")) {
            ownerId = tag.getUUID("Owner");
        }
        // getInt yields 0 for a missing key, so a tag without the count loads with no uses left.
        remainingUses = tag.getInt("RemainingUses");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // Owner is written only when set, matching the hasUUID check in readAdditionalSaveData.
        if (ownerId != null) {
            tag.putUUID("Owner", ownerId);
        }
        tag.putInt("RemainingUses", remainingUses);
    }
}
