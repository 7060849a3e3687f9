/*
 * A projectile lobbed by an AcceleratedTroopsEntity boss, carrying one of fourteen payload kinds
 * that set its speed, arc, fuse, blast radius, damage and status effect. The constructor aims it
 * from the owner's eyes toward a target, and tick moves it under drag and gravity. It detonates on
 * a hit, on landing, or when its fuse runs out. detonate reads per-kind values from
 * DealtBossesConfig, using the enum fields as defaults, hurts and debuffs the owner's valid
 * enemies inside a sphere, then discards itself. The kind lives in synched entity data so clients
 * can show its item, and it is saved along with the tick count.
 */
package com.brirono.dealt_force_skills.entity;

import com.brirono.dealt_force_skills.character.electronics.ElectronicInterferenceManager;
import com.brirono.dealt_force_skills.config.DealtBossesConfig;
import com.brirono.dealt_force_skills.registry.ModEffects;
import com.brirono.dealt_force_skills.registry.ModEntities;
import com.brirono.dealt_force_skills.skill.SkillDamageHelper;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class AcceleratedTroopsPayloadEntity extends Projectile implements ItemSupplier {
    /**
     * The kind is stored as its ordinal so clients receive it and getItem can render the matching
     * item.
     */
    private static final EntityDataAccessor<Integer> DATA_KIND = SynchedEntityData.defineId(AcceleratedTroopsPayloadEntity.class, EntityDataSerializers.INT);

    /**
     * Ticks since spawn, compared against fuseTicks and kept in save data so a reloaded payload
     * keeps its fuse progress.
     */
    private int life;

    /**
     * Registry constructor; the kind stays FRAG, the synched default, until setKind is called.
     */
    public AcceleratedTroopsPayloadEntity(EntityType<? extends AcceleratedTroopsPayloadEntity> type, Level level) {
        super(type, level);
    }

    public AcceleratedTroopsPayloadEntity(Level level, AcceleratedTroopsEntity owner, Kind kind, Vec3 target) {
        this(ModEntities.ACCELERATED_TROOPS_PAYLOAD.get(), level);
        setOwner(owner);
        setKind(kind);
        Vec3 spawn = owner.getEyePosition().add(owner.getLookAngle().scale(0.5D));
        setPos(spawn.x, spawn.y - 0.15D, spawn.z);
        Vec3 motion = target.subtract(spawn);
        // Clamping the length avoids dividing by zero when the target sits on the spawn point.
        double distance = Math.max(0.001D, motion.length());
        double speed = kind == Kind.SPIDERLING ? 1.0D : 1.35D;
        // The direction is normalised to the kind's speed, and a lift is added to vertical speed.
        // For example, FRAG aimed at a target 10 blocks straight ahead starts at 1.35 blocks per
        // tick forward plus 0.28 upward, since it is a high-arc kind.
        setDeltaMovement(motion.scale(speed / distance).add(0.0D, kind.highArc ? 0.28D : 0.12D, 0.0D));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_KIND, Kind.FRAG.ordinal());
    }

    /**
     * An out-of-range ordinal falls back to FRAG through byOrdinal.
     */
    public Kind kind() {return Kind.byOrdinal(entityData.get(DATA_KIND));}
    /**
     * A null kind is stored as FRAG.
     */
    public void setKind(Kind kind) {entityData.set(DATA_KIND, (kind == null ? Kind.FRAG : kind).ordinal());}

    @Override
    public void tick() {
        super.tick();
        life++;
        Vec3 motion = getDeltaMovement();
        // Collision is tested along the current motion before moving, so a fast payload cannot
        // step through a block or entity.
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        if (hit.getType() != HitResult.Type.MISS) {
            onHit(hit);
            // On the server, a hit discards the payload, and returning here stops it from moving
            // after its blast.
            if (isRemoved()) return;
        }
        setPos(getX() + motion.x, getY() + motion.y, getZ() + motion.z);
        // Velocity loses 2% each tick and gains 0.045 downward, so an upward speed of 0.28 becomes
        // 0.2294 on the next tick.
        setDeltaMovement(motion.scale(0.98D).add(0.0D, -0.045D, 0.0D));
        // Detonation is server-only and is triggered by the fuse or by touching the ground.
        if (!level().isClientSide && (life >= fuseTicks() || onGround())) {
            detonate(position());
        }
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        // Block and entity hits both explode at the exact hit location, not at the payload's
        // position.
        if (!level().isClientSide && (result.getType() == HitResult.Type.BLOCK || result instanceof EntityHitResult)) {
            detonate(result.getLocation());
        }
    }

    @Override
    protected boolean canHitEntity(Entity entity) {
        // Excluding the owner keeps the payload from hitting the boss at launch.
        return entity != getOwner() && super.canHitEntity(entity);
    }

    private void detonate(Vec3 center) {
        // The removal check stops a second blast once the payload has already been discarded.
        if (!(level() instanceof ServerLevel server) || this.isRemoved()) return;
        AcceleratedTroopsEntity owner = getOwner() instanceof AcceleratedTroopsEntity boss ? boss : null;
        Kind kind = kind();
        // The config key is built from the kind id, for example
        // "accelerated_troops.payload.frag.radius" with a default of 5.0. Negative values are
        // clamped to zero.
        double radius = Math.max(0.0D, DealtBossesConfig.doubleValue("accelerated_troops.payload." + kind.id + ".radius", kind.radius));
        server.sendParticles(kind.fire ? ParticleTypes.FLAME : ParticleTypes.ELECTRIC_SPARK, center.x, center.y, center.z, 45, radius * 0.25D, 0.25D, radius * 0.25D, 0.08D);
        SoundEvent explosionSound = kind.fire ? SoundEvents.GENERIC_EXPLODE.value() : SoundEvents.FIREWORK_ROCKET_BLAST;
        // Pitch varies randomly between 0.8 and 1.2.
        server.playSound(null, center.x, center.y, center.z, explosionSound, SoundSource.HOSTILE, 1.0F, 0.8F + random.nextFloat() * 0.4F);
        if (kind == Kind.PULSE || kind == Kind.MEDICAL_WASTE) {
            ElectronicInterferenceManager.disruptElectronicDevices(server, center, radius);
        }
        AABB box = new AABB(center, center).inflate(radius);
        for (LivingEntity target : server.getEntitiesOfClass(LivingEntity.class, box, LivingEntity::isAlive)) {
            if (owner == null || !owner.isValidEnemy(target) || target.distanceToSqr(center) > radius * radius) continue;
            // Damage that is zero or negative skips the hurt call, but the kind's effect is still
            // applied.
            float damage = DealtBossesConfig.floatValue("accelerated_troops.payload." + kind.id + ".damage", kind.damage);
            if (damage > 0.0F) {
                // Clearing invulnerableTime lets the blast land even on a target that was just
                // damaged.
                target.invulnerableTime = 0;
                SkillDamageHelper.hurt(target, SkillDamageHelper.trueDamage(server, this, owner), owner, damage);
            }
            applyEffect(kind, target, owner);
        }
        discard();
    }

    /**
     * TRIPLE_HAND_CANNON and FRAG fall to the default branch and apply no effect; their
     * effectTicks default is 0 anyway.
     */
    private static void applyEffect(Kind kind, LivingEntity target, AcceleratedTroopsEntity owner) {
        int ticks = DealtBossesConfig.intValue("accelerated_troops.payload." + kind.id + ".effect_ticks", kind.effectTicks);
        switch (kind) {
            case TIGER_CANNON, SHOCK_ARROW, SHOCK_ORB -> target.addEffect(new MobEffectInstance(ModEffects.STUN, ticks, 0, false, true, true), owner);
            case QUICK_FLASH -> target.addEffect(new MobEffectInstance(ModEffects.MORSE_FLASH_BLIND, ticks, 0, false, true, true), owner);
            case WALL_DRILL -> target.addEffect(new MobEffectInstance(ModEffects.TEMPEST_DISARMED, ticks, 0, false, true, true), owner);
            case SUPPRESSION_STIM -> target.addEffect(new MobEffectInstance(ModEffects.STINGER_STIM_SUPPRESSION, ticks, 0, false, true, true), owner);
            case TEAR_GAS -> target.addEffect(new MobEffectInstance(ModEffects.TOXIK_TEAR_GAS_BLIND, ticks, 0, false, true, true), owner);
            case MEDICAL_WASTE -> target.addEffect(new MobEffectInstance(ModEffects.VLINDER_MEDICAL_WASTE_INTERFERENCE, ticks, 0, false, true, true), owner);
            // Converts ticks to whole seconds, with a minimum of one: 120 ticks gives 6 seconds,
            // and 10 ticks gives 1.
            case COMPOSITE_INCENDIARY -> target.igniteForSeconds(Math.max(1, ticks / 20));
            case SPIDERLING -> target.addEffect(new MobEffectInstance(ModEffects.CORROSION, ticks, 1, false, true, true), owner);
            case DEWAR -> {
                // An amplifier of 3 means Slowness IV; SPIDERLING's amplifier of 1 above means
                // Corrosion II.
                target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, ticks, 3, false, true, true), owner);
                target.addEffect(new MobEffectInstance(ModEffects.N_TWO_DISRUPTED, ticks, 0, false, true, true), owner);
            }
            case PULSE -> {
                target.addEffect(new MobEffectInstance(ModEffects.RAPTOR_ACTION_PAUSE, ticks, 0, false, true, true), owner);
                target.addEffect(new MobEffectInstance(ModEffects.RAPTOR_ELECTROMAGNETIC_INTERFERENCE, ticks, 0, false, true, true), owner);
            }
            default -> {}
        }
    }

    private int fuseTicks() {
        // The fuse never drops below 8 ticks, so a configured value of 3 still waits 8.
        return Math.max(8, DealtBossesConfig.intValue("accelerated_troops.payload." + kind().id + ".fuse_ticks", kind().fuseTicks));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // The kind is saved by ordinal, so reordering the enum constants would change what
        // existing saves load as.
        tag.putInt("Kind", kind().ordinal());
        tag.putInt("Life", life);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        setKind(Kind.byOrdinal(tag.getInt("Kind")));
        // A negative saved life is clamped to zero.
        life = Math.max(0, tag.getInt("Life"));
    }

    @Override
    public ItemStack getItem() {return new ItemStack(kind().displayItem);}

    /**
     * Constructor arguments are, in order: id for config keys, display item, blast radius, damage,
     * effect ticks, fuse ticks, whether it uses flame particles and the explosion sound, and
     * whether it gets the higher launch lift.
     */
    public enum Kind {
        TRIPLE_HAND_CANNON("triple_hand_cannon", Items.FIRE_CHARGE, 4.0D, 12.0F, 0, 24, true, true),
        TIGER_CANNON("tiger_cannon", Items.FIREWORK_ROCKET, 5.5D, 16.0F, 30, 32, true, true),
        QUICK_FLASH("quick_flash", Items.FIREWORK_STAR, 7.0D, 1.0F, 80, 16, false, false),
        WALL_DRILL("wall_drill", Items.LIGHTNING_ROD, 4.0D, 8.0F, 80, 24, false, false),
        SUPPRESSION_STIM("suppression_stim", Items.SPECTRAL_ARROW, 4.0D, 4.0F, 160, 22, false, false),
        TEAR_GAS("tear_gas", Items.SLIME_BALL, 5.0D, 2.0F, 160, 30, false, true),
        MEDICAL_WASTE("medical_waste", Items.FERMENTED_SPIDER_EYE, 6.0D, 2.0F, 160, 30, false, true),
        COMPOSITE_INCENDIARY("composite_incendiary", Items.MAGMA_CREAM, 6.0D, 10.0F, 120, 30, true, true),
        SPIDERLING("spiderling", Items.SPIDER_EYE, 3.5D, 10.0F, 200, 18, false, false),
        FRAG("frag", Items.GUNPOWDER, 5.0D, 14.0F, 0, 30, false, true),
        DEWAR("dewar", Items.POWDER_SNOW_BUCKET, 5.5D, 5.0F, 120, 24, false, true),
        SHOCK_ARROW("shock_arrow", Items.TIPPED_ARROW, 4.0D, 8.0F, 50, 20, false, false),
        SHOCK_ORB("shock_orb", Items.ENDER_PEARL, 7.0D, 4.0F, 80, 28, false, true),
        PULSE("pulse", Items.ECHO_SHARD, 10.0D, 1.0F, 100, 28, false, true);

        private final String id;
        private final Item displayItem;
        private final double radius;
        private final float damage;
        private final int effectTicks;
        private final int fuseTicks;
        private final boolean fire;
        private final boolean highArc;

        Kind(String id, Item displayItem, double radius, float damage, int effectTicks, int fuseTicks, boolean fire, boolean highArc) {
            this.id = id;
            this.displayItem = displayItem;
            this.radius = radius;
            this.damage = damage;
            this.effectTicks = effectTicks;
            this.fuseTicks = fuseTicks;
            this.fire = fire;
            this.highArc = highArc;
        }

        private static Kind byOrdinal(int ordinal) {
            Kind[] values = values();
            return ordinal >= 0 && ordinal < values.length ? values[ordinal] : FRAG;
        }
    }
}
