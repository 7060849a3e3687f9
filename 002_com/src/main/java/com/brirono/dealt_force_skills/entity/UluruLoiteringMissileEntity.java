package com.brirono.dealt_force_skills.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * A loitering missile that a player can steer. Only whether a player is controlling one is read
 * in this tree.
 */
public class UluruLoiteringMissileEntity extends Entity {
    private UUID controllerId;

    public UluruLoiteringMissileEntity(EntityType<? extends UluruLoiteringMissileEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    /**
     * True while a missile in the player's level, not removed, names the player as its
     * controller.
     */
    public static boolean isPlayerControlling(ServerPlayer player) {
        UUID id = player.getUUID();
        for (Entity entity : player.serverLevel().getAllEntities()) {
            if (entity instanceof UluruLoiteringMissileEntity missile && id.equals(missile.controllerId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (controllerId != null) {
            tag.putUUID("Controller", controllerId);
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        controllerId = tag.hasUUID("Controller") ? tag.getUUID("Controller") : null;
    }
}
