/*
 * Throwable projectile whose landing or timeout spawns a RoverFieldEntity for its owner, in one of
 * two modes chosen by configure: smoke (gray dye, heavier gravity) or injector (lime dye). Entity
 * hits, block hits and an age limit all run on the server and lead to burst, which spawns the
 * field and removes the projectile. Smoke rounds ignore entities and reflect off every face except
 * an upward one, while injector rounds burst on contact unless bounce is set, which allows one
 * reflection. The mode flags and bounce count are saved to NBT and restored through configure.
 */
package com.brirono.dealt_force_skills.entity;

import com.brirono.dealt_force_skills.character.rover.RoverSounds;
import com.brirono.dealt_force_skills.character.rover.RoverStateManager;
import com.brirono.dealt_force_skills.registry.ModEntities;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class RoverProjectileEntity extends ThrowableItemProjectile {
    private boolean smoke;
    private boolean bounce;
    private int bounces;

    public RoverProjectileEntity(EntityType<? extends RoverProjectileEntity> type, Level level) { super(type, level); }

    public void configure(boolean smoke, boolean bounce) {
        this.smoke = smoke;
        this.bounce = bounce;
        setItem(new ItemStack(smoke ? Items.GRAY_DYE : Items.LIME_DYE));
    }

    @Override protected Item getDefaultItem() { return Items.LIME_DYE; }
    /**
     * Read on every physics tick, so configure must run before the first tick or an unconfigured
     * projectile falls with the injector value 0.015.
     */
    @Override protected double getDefaultGravity() { return smoke ? 0.04 : 0.015; }

    @Override
    public void tick() {
        super.tick();
        // Age cap: a projectile still flying after 200 ticks bursts wherever it is.
        if (!level().isClientSide && tickCount > 200) {
            burst();
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        if (level().isClientSide) return;
        if (smoke) return;
        // The direct-hit callback needs a server-player owner and a living target, but the burst
        // below happens for any entity hit.
        if (getOwner() instanceof ServerPlayer owner && hit.getEntity() instanceof LivingEntity target) {
            RoverStateManager.directHit(owner, target, this);
        }
        // Snaps to the exact impact point so the field spawns there rather than at the last tick
        // position.
        setPos(hit.getLocation());
        burst();
    }

    @Override
    protected void onHitBlock(BlockHitResult hit) {
        if (level().isClientSide) return;
        // Smoke bursts only on an upward face such as a floor and reflects off walls and ceilings
        // with no limit; an injector bursts unless bounce is set and no bounce has happened yet.
        if ((smoke && hit.getDirection() == Direction.UP) || (!smoke && (!bounce || bounces >= 1))) {
            setPos(hit.getLocation());
            burst();
            return;
        }
        bounces++;
        // Reflect the velocity off the hit face and damp it.
        Vec3 normal = Vec3.atLowerCornerOf(hit.getDirection().getNormal());
        Vec3 velocity = getDeltaMovement();
        // Mirror reflection v - 2(v·n)n, then 25% damping; a wall hit with normal (1,0,0) and
        // velocity (-0.8,0.1,0) gives (0.8,0.1,0), then (0.6,0.075,0).
        setDeltaMovement(velocity.subtract(normal.scale(2.0 * velocity.dot(normal))).scale(0.75));
        // Moves the projectile 0.06 blocks off the face so the next tick does not start inside the
        // surface it just struck.
        setPos(hit.getLocation().add(normal.scale(0.06)));
        this.hasImpulse = true;
        level().playSound(null, blockPosition(), RoverSounds.SMOKE_BOUNCE, SoundSource.PLAYERS, 0.65F, 1.1F);
    }

    private void burst() {
        // Guards against a second field if a hit and the age limit both fire before removal takes
        // effect.
        if (isRemoved()) return;
        // Without a living server-player owner no field or sound is produced, but the projectile
        // is still discarded.
        if (getOwner() instanceof ServerPlayer owner && owner.isAlive()) {
            RoverFieldEntity field = new RoverFieldEntity(ModEntities.ROVER_FIELD.get(), level());
            field.configure(owner, smoke);
            field.setPos(position());
            level().addFreshEntity(field);
            level().playSound(null, blockPosition(), smoke ? RoverSounds.SMOKE_BURST : RoverSounds.INJECTOR_BURST, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
        discard();
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("Smoke", smoke);
        tag.putBoolean("Bounce", bounce);
        tag.putInt("Bounces", bounces);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Goes through configure so the displayed item matches the restored mode; bounces is set
        // afterwards.
        configure(tag.getBoolean("Smoke"), tag.getBoolean("Bounce"));
        bounces = tag.getInt("Bounces");
    }
}
