package com.brirono.dealt_force_skills.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * A tear gas cloud with an owner and a lifetime in ticks; it removes itself when the lifetime is
 * over. The Commander's area smoke places a ring of them. The Toxik character's own effects of the
 * gas are not in this tree.
 */
public class ToxikTearGasCloudEntity extends Entity {
    private UUID ownerId;
    private int lifetimeTicks = 600;

    public ToxikTearGasCloudEntity(EntityType<? extends ToxikTearGasCloudEntity> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    public ToxikTearGasCloudEntity(EntityType<? extends ToxikTearGasCloudEntity> type, Level level, UUID ownerId, int lifetimeTicks) {
        this(type, level);
        this.ownerId = ownerId;
        this.lifetimeTicks = Math.max(1, lifetimeTicks);
    }

    public UUID ownerId() {
        return ownerId;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide && tickCount >= lifetimeTicks) {
            discard();
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.hasUUID("Owner")) {
            ownerId = tag.getUUID("Owner");
        }
        lifetimeTicks = Math.max(1, tag.getInt("Lifetime"));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (ownerId != null) {
            tag.putUUID("Owner", ownerId);
        }
        tag.putInt("Lifetime", lifetimeTicks);
    }
}
