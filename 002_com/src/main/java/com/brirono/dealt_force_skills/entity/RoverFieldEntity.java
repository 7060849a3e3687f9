/*
 * An invisible area entity that a Rover player spawns as either a smoke cloud or an injector
 * aerosol field; configure stores its kind, lifetime and radius in synced data so clients can read
 * them. Each server tick first checks lifetime and owner, then acts on living entities inside the
 * sphere: the injector hands each one to applyAerosol, while smoke pulses once per 20 ticks
 * against hostile targets. Smoke also drops the aggro of mobs whose view of the owner passes
 * through the sphere, using blocksSight. Save and load keep the owner, kind, lifetime, radius and
 * age.
 */
package com.brirono.dealt_force_skills.entity;

import com.brirono.dealt_force_skills.character.rover.RoverConfig;
import com.brirono.dealt_force_skills.character.rover.RoverStateManager;
import com.brirono.dealt_force_skills.registry.ModEffects;
import com.brirono.dealt_force_skills.skill.SkillDamageHelper;
import com.brirono.dealt_force_skills.util.TargetingUtil;

import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/** 烟雾/注射器的无形场域实体，类型、时长和半径存于同步数据。 */
public final class RoverFieldEntity extends Entity implements SmokeCloudModelState {
    private static final EntityDataAccessor<Boolean> SMOKE = SynchedEntityData.defineId(RoverFieldEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Integer> LIFE = SynchedEntityData.defineId(RoverFieldEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> RADIUS = SynchedEntityData.defineId(RoverFieldEntity.class, EntityDataSerializers.FLOAT);
    private static final DustParticleOptions AEROSOL = new DustParticleOptions(new Vector3f(0.65F, 0.95F, 0.65F), 1.1F);
    /**
     * Not synced, so only the server knows the owner; while it is null, tick discards the entity.
     */
    private UUID ownerId;

    public RoverFieldEntity(EntityType<? extends RoverFieldEntity> type, Level level) { super(type, level); this.noPhysics = true; this.noCulling = true; }
    public void configure(ServerPlayer owner, boolean smoke) {
        // Clamps keep lifetime at least 1 tick and radius at least 0.1 even if a config value is
        // zero or negative.
        ownerId = owner.getUUID(); entityData.set(SMOKE, smoke); entityData.set(LIFE, Math.max(1, smoke ? RoverConfig.SMOKE_DURATION : RoverConfig.INJECTOR_DURATION)); entityData.set(RADIUS, (float) Math.max(0.1, smoke ? RoverConfig.SMOKE_RADIUS : RoverConfig.INJECTOR_RADIUS));
    }
    /**
     * Defaults apply until configure or load runs: an injector field lasting 60 ticks with radius
     * 3.
     */
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { builder.define(SMOKE, false); builder.define(LIFE, 60); builder.define(RADIUS, 3.0F); }
    public double radius() { return entityData.get(RADIUS); }
    @Override public int smokeLifetimeTicks() { return entityData.get(LIFE); }
    @Override public boolean shouldRenderSmokeModel() { return entityData.get(SMOKE); }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel level)) return;
        // With a lifetime of 60, the field acts through tickCount 60 and is discarded at 61; it
        // also goes once the owner is absent from this level, dead or no longer a Rover.
        if (tickCount > smokeLifetimeTicks() || ownerId == null || !(level.getEntity(ownerId) instanceof ServerPlayer owner) || !owner.isAlive() || !RoverStateManager.isRover(owner)) { discard(); return; }
        double radius = radius();
        boolean smoke = shouldRenderSmokeModel();
        // True when tickCount is 1, 21, 41 and so on, giving one pulse per 20 ticks.
        boolean pulse = (tickCount - 1) % 20 == 0;
        //注射器场域每4刻由服务端发送一次稀疏粒子
        if (!smoke && tickCount % 4 == 0) level.sendParticles(AEROSOL, getX(), getY() + 0.5, getZ(), 12, radius * 0.5, radius * 0.4, radius * 0.5, 0.0);
        // The box inflated by the radius is narrowed to a true sphere by the squared-distance
        // filter.
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(radius), entity -> entity.isAlive() && entity.distanceToSqr(this) <= radius * radius)) {
            // The injector passes every in-range entity on every tick, along with the pulse flag.
            if (!smoke) { RoverStateManager.applyAerosol(owner, target, pulse); continue; }
            if (!pulse || !TargetingUtil.isHostileLivingFor(owner, target)) continue;
            // Players get nausea, wither and vulnerability; other targets lose a share of max
            // health as true damage, e.g. 20 max health with a fraction of 0.1 gives 2 per pulse.
            if (target instanceof Player) {
                target.addEffect(new MobEffectInstance(MobEffects.CONFUSION, Math.max(1, RoverConfig.SMOKE_DEBUFF_DURATION), Math.max(0, RoverConfig.SMOKE_NAUSEA_AMPLIFIER)), owner);
                target.addEffect(new MobEffectInstance(MobEffects.WITHER, Math.max(1, RoverConfig.SMOKE_DEBUFF_DURATION), Math.max(0, RoverConfig.WITHER_AMPLIFIER)), owner);
                target.addEffect(new MobEffectInstance(ModEffects.ROVER_VULNERABLE, Math.max(1, RoverConfig.SMOKE_VULNERABILITY_DURATION)), owner);
            } else SkillDamageHelper.hurt(target, SkillDamageHelper.trueDamage(level, this, owner), owner, (float) (target.getMaxHealth() * Math.max(0.0, RoverConfig.SMOKE_MOB_FRACTION)));
        }
        // Runs on every tick, not only on pulses, across mobs within 64 blocks whose target is the
        // owner.
        if (smoke) for (Mob mob : level.getEntitiesOfClass(Mob.class, getBoundingBox().inflate(64.0), entity -> entity.getTarget() == owner)) if (blocksSight(mob.getEyePosition(), owner.getEyePosition())) { mob.setTarget(null); mob.getNavigation().stop(); }
    }

    public boolean blocksSight(Vec3 start, Vec3 end) {
        double squared = radius() * radius();
        // When both ends lie inside the same cloud, sight is not blocked.
        if (start.distanceToSqr(position()) <= squared && end.distanceToSqr(position()) <= squared) return false;
        Vec3 segment = end.subtract(start); double length = segment.lengthSqr(); if (length < 0.0001) return false;
        // Projects the centre onto the segment, clamped to its ends; for start (0,0,-10) and end
        // (0,0,10) around a centre at the origin, t is 0.5 and the closest point is the centre, so
        // sight is blocked.
        double t = Math.max(0.0, Math.min(1.0, position().subtract(start).dot(segment) / length));
        return start.add(segment.scale(t)).distanceToSqr(position()) <= squared;
    }
    /**
     * Only a smoke field conceals, and only its owner.
     */
    public boolean conceals(LivingEntity target) { return shouldRenderSmokeModel() && target.getUUID().equals(ownerId); }
    @Override public boolean isPickable() { return false; }
    @Override public boolean isAttackable() { return false; }
    /**
     * 262144 is 512 squared, so the entity renders within 512 blocks.
     */
    @Override public boolean shouldRenderAtSqrDistance(double distance) { return distance < 262144.0; }
    @Override protected void addAdditionalSaveData(CompoundTag tag) { if (ownerId != null) tag.putUUID("Owner", ownerId); tag.putBoolean("Smoke", shouldRenderSmokeModel()); tag.putInt("Life", smokeLifetimeTicks()); tag.putFloat("Radius", entityData.get(RADIUS)); tag.putInt("Age", tickCount); }
    /**
     * Restoring Age carries the remaining lifetime over a reload; the clamps match configure.
     */
    @Override protected void readAdditionalSaveData(CompoundTag tag) { ownerId = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null; entityData.set(SMOKE, tag.getBoolean("Smoke")); entityData.set(LIFE, Math.max(1, tag.getInt("Life"))); entityData.set(RADIUS, Math.max(0.1F, tag.getFloat("Radius"))); tickCount = tag.getInt("Age"); }
}
