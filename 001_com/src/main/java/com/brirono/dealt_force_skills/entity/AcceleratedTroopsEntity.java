/*
 * A standalone squad trooper built on SaeedGuardEntity that AcceleratedTroopsSquadManager
 * coordinates for targeting, combat state, death and utility timing. On the server, tick brings
 * back a broken frontal shield after a delay, runs squad bookkeeping, fully restores the trooper
 * when combat ends, and may throw a utility payload chosen by target distance and cover. Firing
 * alternates random burst and pause phases, and each shot fired or hit taken can trigger a
 * sideways roll on its own cooldown. hurt first drops allied and unaccepted damage, then lets the
 * shield absorb hits from the front, and otherwise scales damage by who dealt it. Timers hold
 * absolute game ticks, and tuning values are read from DealtBossesConfig each time they are
 * needed.
 */
package com.brirono.dealt_force_skills.entity;

import com.brirono.dealt_force_skills.boss.AcceleratedTroopsEquipment;
import com.brirono.dealt_force_skills.boss.AcceleratedTroopsSquadManager;
import com.brirono.dealt_force_skills.boss.SkillPlayerLikeTarget;
import com.brirono.dealt_force_skills.character.ghroth.GhrothStateManager;
import com.brirono.dealt_force_skills.character.saeed.SaeedGuardType;
import com.brirono.dealt_force_skills.character.stinger.StingerStimMode;
import com.brirono.dealt_force_skills.character.vlinder.VlinderDroneMode;
import com.brirono.dealt_force_skills.config.DealtBossesConfig;
import com.brirono.dealt_force_skills.registry.ModEntities;
import com.brirono.dealt_force_skills.registry.ModItems;
import com.brirono.dealt_force_skills.registry.ModSounds;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * In the timer fields, a value of 0 means either that nothing is scheduled or that the thing is
 * ready at once, because each check compares against level.getGameTime().
 */
public final class AcceleratedTroopsEntity extends SaeedGuardEntity implements SkillPlayerLikeTarget {
    /**
     * A synced copy of whether the shield has durability left, so that hasActiveShield also
     * answers on clients; the server rewrites it whenever durability is refilled or drops to zero.
     */
    private static final EntityDataAccessor<Boolean> DATA_SHIELD_ACTIVE = SynchedEntityData.defineId(AcceleratedTroopsEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Damage types under this tag count as gunfire in acceptsDamage; without it, only out-of-world
     * damage and direct melee could hurt the trooper.
     */
    private static final TagKey<DamageType> TACZ_BULLETS = TagKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("tacz", "bullets"));
    private static final String SQUAD_ID = "AcceleratedTroopsSquad";
    private static final String SHIELD = "AcceleratedTroopsShield";
    private static final String SHIELD_RECOVER_AT = "AcceleratedTroopsShieldRecoverAt";
    private static final String ROLL_READY_AT = "AcceleratedTroopsRollReadyAt";
    private static final String DAMAGE_PLAYER = "AcceleratedTroopsDamagePlayer";
    private static final String DAMAGE_STACKS = "AcceleratedTroopsDamageStacks";
    private static final String SWITCH_HEAL_READY_AT = "AcceleratedTroopsSwitchHealReadyAt";
    private static final String UTILITY_WINDOW_START = "AcceleratedTroopsUtilityWindowStart";
    private static final String UTILITY_USES = "AcceleratedTroopsUtilityUses";
    private static final String UTILITY_READY_AT = "AcceleratedTroopsUtilityReadyAt";
    /**
     * The target's horizontal velocity is multiplied by this many ticks to find where the payload
     * is aimed.
     */
    private static final double UTILITY_TARGET_LEAD_TICKS = 8.0;
    /**
     * The launch speed is never less than distance divided by this value, so a distant target is
     * reached in roughly this many ticks.
     */
    private static final double UTILITY_EFFECTIVE_TRAVEL_TICKS = 7.0;
    private static final String SQUAD_SLOT = "AcceleratedTroopsSquadSlot";
    private static final String SHOOTING_PHASE = "AcceleratedTroopsShootingPhase";
    private static final String SHOOTING_PHASE_UNTIL = "AcceleratedTroopsShootingPhaseUntil";

    /**
     * Starts as a fresh random id until the squad manager calls setSquadId; a save without the key
     * also gets a new random id.
     */
    private UUID squadId = UUID.randomUUID();
    /**
     * Shield hit points, reduced by the full damage of every frontal hit; 0 means the shield is
     * broken.
     */
    private float shieldDurability;
    private long shieldRecoverAt;
    private long rollReadyAt;
    /**
     * The player who last dealt unshielded damage, and how many times in a row that player has
     * done so; hurt uses both for the damage bonus and for the heal on a change of attacker.
     */
    @Nullable private UUID damagePlayer;
    private int damageStacks;
    private long switchHealReadyAt;
    private long utilityWindowStart;
    private int utilityUses;
    private long utilityReadyAt;
    /**
     * Not saved, so after a load the first tick with a player target restarts the utility window
     * and staggers the first throw again.
     */
    @Nullable private UUID utilityPlayerTarget;
    /**
     * The combat state from the previous tick; tick compares it with the current state so that
     * restoreAfterEncounter runs only on the tick when combat ends.
     */
    private boolean wasInCombat;
    private int squadSlot;
    /**
     * true means the trooper is in a firing burst and false means a pause; shootingPhaseUntil is
     * the tick when the phase flips, and 0 means no phase has started yet.
     */
    private boolean shootingPhase = true;
    private long shootingPhaseUntil;

    /**
     * Health is set to maximum last, so it matches whatever maximum the attributes hold once the
     * standalone type is configured.
     */
    public AcceleratedTroopsEntity(EntityType<? extends SaeedGuardEntity> type, Level level) {
        super(type, level);
        configureStandalone(SaeedGuardType.SHARP_EAGLE);
        setItemSlot(EquipmentSlot.MAINHAND, AcceleratedTroopsEquipment.createM4A1());
        setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
        this.shieldDurability = shieldMaxDurability();
        this.entityData.set(DATA_SHIELD_ACTIVE, this.shieldDurability > 0.0F);
        setHealth(getMaxHealth());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Every synced field needs a default here; the constructor then overwrites this one with
        // the real shield state.
        builder.define(DATA_SHIELD_ACTIVE, true);
    }

    @Override
    protected boolean isStandaloneTrooper() {
        return true;
    }

    @Override
    protected boolean shouldUseAutomaticGuardSkills() {
        return false;
    }

    @Override
    protected boolean canStandaloneTarget(LivingEntity target) {
        return AcceleratedTroopsSquadManager.canTarget(this, target);
    }

    @Override
    protected boolean retainStandaloneTarget(LivingEntity target) {
        return AcceleratedTroopsSquadManager.retainTarget(this, target);
    }

    @Override
    protected double standaloneTargetRange() {
        return followRange();
    }

    @Override
    protected double standaloneAttackRange() {
        return followRange();
    }

    @Override
    protected double standaloneTargetPriority(LivingEntity target) {
        return (target instanceof Player ? 0.0D : 1.0E6D) + distanceToSqr(target);
    }

    @Override
    protected int adjustStandaloneShotCooldown(int ticks) {
        return Math.max(1, DealtBossesConfig.intValue("accelerated_troops.shoot_interval_ticks", 4));
    }

    @Override
    protected boolean canStandaloneShoot(ServerLevel level, LivingEntity target) {
        long now = level.getGameTime();
        if (this.shootingPhaseUntil <= 0L) {
            this.shootingPhase = true;
            this.shootingPhaseUntil = now + randomTicks(shootingBurstMinTicks(), shootingBurstMaxTicks());
        } else if (now >= this.shootingPhaseUntil) {
            this.shootingPhase = !this.shootingPhase;
            this.shootingPhaseUntil = now + (this.shootingPhase
                    ? randomTicks(shootingBurstMinTicks(), shootingBurstMaxTicks())
                    : randomTicks(shootingPauseMinTicks(), shootingPauseMaxTicks()));
        }
        return this.shootingPhase;
    }

    @Override
    protected void onStandaloneShotFired() {
        tryCombatRoll();
    }

    @Override
    protected boolean shouldPlayStandaloneAttackVoice() {
        return false;
    }

    @Override
    protected void applyStandaloneAttributes(SaeedGuardType type) {
        setBase(Attributes.MAX_HEALTH, maxHealth());
        setBase(Attributes.ARMOR, armor());
        setBase(Attributes.ARMOR_TOUGHNESS, DealtBossesConfig.doubleValue("accelerated_troops.armor_toughness", 0.0D));
        setBase(Attributes.ATTACK_DAMAGE, DealtBossesConfig.doubleValue("accelerated_troops.melee_damage", 4.0D));
        setBase(Attributes.MOVEMENT_SPEED, movementSpeed());
        setBase(Attributes.FOLLOW_RANGE, followRange());
        setBase(Attributes.KNOCKBACK_RESISTANCE, DealtBossesConfig.doubleValue("accelerated_troops.knockback_resistance", 0.5D));
        if (getHealth() > getMaxHealth()) {
            setHealth(getMaxHealth());
        }
    }

    @Override
    public void tick() {
        // Everything after super.tick runs on the server only, because it changes authoritative
        // state and spawns entities.
        super.tick();
        if (this.level().isClientSide || !(this.level() instanceof ServerLevel level)) {
            return;
        }
        // Recovery runs only once the shield has broken (durability at 0 with a time set); a
        // shield that is worn down but not broken never refills on this path.
        if (this.shieldDurability <= 0.0F && this.shieldRecoverAt > 0L && level.getGameTime() >= this.shieldRecoverAt) {
            this.shieldDurability = shieldMaxDurability();
            this.shieldRecoverAt = 0L;
            this.entityData.set(DATA_SHIELD_ACTIVE, this.shieldDurability > 0.0F);
        }
        // The main-hand weapon is passed to AcceleratedTroopsEquipment.primeM4A1 on every server
        // tick.
        AcceleratedTroopsEquipment.primeM4A1(getMainHandItem());
        AcceleratedTroopsSquadManager.tickMember(this);
        boolean inCombat = AcceleratedTroopsSquadManager.isCombat(this);
        // Only the change from in combat to out of combat triggers a full restore; staying out of
        // combat does nothing.
        if (this.wasInCombat && !inCombat) {
            restoreAfterEncounter();
        }
        this.wasInCombat = inCombat;
        tryUseUtilityPayload(level);
    }

    public UUID squadId() {
        return this.squadId;
    }

    public void setSquadId(UUID squadId) {
        // A null id is ignored, so the squad id is never null and can always be written to NBT.
        if (squadId != null) {
            this.squadId = squadId;
        }
    }

    public void setSquadSlot(int squadSlot) {
        // Negative slots are clamped to 0; the slot spreads out the first utility throw of each
        // squad member by a multiple of the initial spread.
        this.squadSlot = Math.max(0, squadSlot);
    }

    public boolean hasActiveShield() {
        return this.entityData.get(DATA_SHIELD_ACTIVE);
    }

    public boolean isValidEnemy(LivingEntity target) {
        // Null, self, dead targets and allies as defined by isHvkAlly are rejected first.
        if (target == null || target == this || !target.isAlive() || isHvkAlly(target)) {
            return false;
        }
        if (target instanceof Player player) {
            // Players in creative or spectator mode, and players in the Ghroth state, are never
            // enemies; any other living entity that passed the first check is.
            return !player.isCreative() && !player.isSpectator() && !GhrothStateManager.isGhroth(player);
        }
        return true;
    }

    @Override
    public boolean isAlliedTo(Entity entity) {
        return isHvkAlly(entity) || super.isAlliedTo(entity);
    }

    public static boolean isHvkAlly(@Nullable Entity entity) {
        // The instanceof checks return false for null, so a source with no entity is never treated
        // as an ally.
        return entity instanceof AcceleratedTroopsEntity
                || entity instanceof BeaconBossEntity
                || entity instanceof Player player && GhrothStateManager.isGhroth(player);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        Entity attacker = source == null ? null : source.getEntity();
        // Both the owner and the direct entity are checked, so a projectile is dropped if either
        // the shooter or the projectile itself belongs to the allied side.
        if (isHvkAlly(attacker) || isHvkAlly(source == null ? null : source.getDirectEntity())) {
            return false;
        }
        if (source == null || amount <= 0.0F || !acceptsDamage(source)) {
            return false;
        }
        // The shield takes the whole hit and health is untouched. Damage beyond the remaining
        // durability is lost: with 10 durability left, a 30-damage hit breaks the shield and costs
        // no health. The method returns true, so the caller treats the hit as landed.
        if (this.shieldDurability > 0.0F && sourcePositionInFront(source)) {
            AcceleratedTroopsSquadManager.onAttacked(this, attacker);
            tryCombatRoll();
            this.shieldDurability -= amount;
            if (!this.level().isClientSide) {
                this.level().playSound(null, blockPosition(), ModSounds.SINEVA_SHIELD_HIT.get(), SoundSource.HOSTILE, 0.9F, 0.95F + this.getRandom().nextFloat() * 0.1F);
            }
            // On breaking, durability is clamped to 0 and recovery is scheduled for
            // shieldRecoveryTicks later, 2400 ticks by default; tick then refills the shield.
            if (this.shieldDurability <= 0.0F) {
                this.shieldDurability = 0.0F;
                this.shieldRecoverAt = this.level().getGameTime() + shieldRecoveryTicks();
                this.entityData.set(DATA_SHIELD_ACTIVE, false);
            }
            return true;
        }
        Player playerAttacker = attacker instanceof Player player ? player : null;
        if (playerAttacker != null) {
            // Repeat hits from the same player grow stronger as the count rises. With the default
            // bonus of 0.10, the first hit is unchanged and sets the count to 1, the second is
            // multiplied by 1.1, and the third by 1.2.
            if (this.damagePlayer != null && this.damagePlayer.equals(playerAttacker.getUUID())) {
                amount *= 1.0F + this.damageStacks * repeatedDamageBonus();
                this.damageStacks++;
            } else {
                // A heal happens only when there was a previous attacker who is now replaced, and
                // at most once per cooldown. With 125 maximum health and the default fraction of
                // 0.10, the trooper heals 12.5 before the new hit is applied.
                boolean switchedAttacker = this.damagePlayer != null;
                this.damagePlayer = playerAttacker.getUUID();
                this.damageStacks = 1;
                long now = this.level().getGameTime();
                if (switchedAttacker && now >= this.switchHealReadyAt) {
                    heal(getMaxHealth() * switchHealFraction());
                    this.switchHealReadyAt = now + switchHealCooldownTicks();
                }
            }
        } else {
            // This branch covers every hit without a player owner, including out-of-world damage
            // that has no entity. With the default multiplier of 0.05, 100 damage becomes 5.
            amount *= nonPlayerDamageMultiplier();
        }
        boolean hurt = super.hurt(source, amount);
        // The squad is alerted and a roll is tried only when super.hurt reports that damage landed
        // and the trooper survived.
        if (hurt && isAlive()) {
            AcceleratedTroopsSquadManager.onAttacked(this, attacker);
            tryCombatRoll();
        }
        return hurt;
    }

    @Override
    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        // Every status effect is refused, whatever its source.
        return false;
    }

    public void forceAddEffect(MobEffectInstance effect, @Nullable Entity source) {
        // Status effects are ignored.
    }

    /**
     * Full health and shield, and the damage-stack and heal-cooldown state is cleared; the roll,
     * utility and shooting-phase timers keep their values.
     */
    public void restoreAfterEncounter() {
        if (!isAlive()) {
            return;
        }
        setHealth(getMaxHealth());
        this.shieldDurability = shieldMaxDurability();
        this.shieldRecoverAt = 0L;
        this.entityData.set(DATA_SHIELD_ACTIVE, this.shieldDurability > 0.0F);
        this.damagePlayer = null;
        this.damageStacks = 0;
        this.switchHealReadyAt = 0L;
    }

    @Override
    public void die(DamageSource source) {
        if (!this.level().isClientSide) {
            // The squad manager is told about the death before super.die runs the usual death
            // handling.
            AcceleratedTroopsSquadManager.onMemberDeath(this);
        }
        super.die(source);
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        // Only the DISCARDED reason notifies the squad manager; other removal reasons, such as
        // chunk unloading, leave squad bookkeeping unchanged.
        if (!this.level().isClientSide && reason == Entity.RemovalReason.DISCARDED) {
            AcceleratedTroopsSquadManager.onMemberDiscarded(this);
        }
        super.remove(reason);
    }

    @Override
    protected void dropStandaloneDeathLoot() {
        // The rifle, the ammo box and the ADS device drop every time; coffee beans and the respawn
        // beacon each have a separate roll.
        spawnAtLocation(AcceleratedTroopsEquipment.createDroppedM4A1());
        spawnAtLocation(AcceleratedTroopsEquipment.createAmmoBox());
        spawnAtLocation(new ItemStack(ModItems.PORTABLE_ADS_DEVICE.get()));
        if (this.getRandom().nextFloat() < lootChance("premium_coffee_chance", 0.75F)) {
            int min = Math.max(1, DealtBossesConfig.intValue("accelerated_troops.loot.premium_coffee_min_count", 3));
            // max is clamped to at least min, so the bound passed to nextInt is at least 1. With
            // the defaults, the count is 3 plus 0 to 3, giving 3 to 6 beans.
            int max = Math.max(min, DealtBossesConfig.intValue("accelerated_troops.loot.premium_coffee_max_count", 6));
            spawnAtLocation(new ItemStack(ModItems.PREMIUM_COFFEE_BEANS.get(), min + this.getRandom().nextInt(max - min + 1)));
        }
        if (this.getRandom().nextFloat() < lootChance("respawn_beacon_chance", 0.5F)) {
            spawnAtLocation(new ItemStack(ModItems.RESPAWN_BEACON.get()));
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putUUID(SQUAD_ID, this.squadId);
        tag.putFloat(SHIELD, this.shieldDurability);
        tag.putLong(SHIELD_RECOVER_AT, this.shieldRecoverAt);
        tag.putLong(ROLL_READY_AT, this.rollReadyAt);
        // The player UUID is written only when one is set, because a null UUID cannot be written
        // to the tag.
        if (this.damagePlayer != null) {
            tag.putUUID(DAMAGE_PLAYER, this.damagePlayer);
        }
        tag.putInt(DAMAGE_STACKS, this.damageStacks);
        tag.putLong(SWITCH_HEAL_READY_AT, this.switchHealReadyAt);
        tag.putLong(UTILITY_WINDOW_START, this.utilityWindowStart);
        tag.putInt(UTILITY_USES, this.utilityUses);
        tag.putLong(UTILITY_READY_AT, this.utilityReadyAt);
        tag.putInt(SQUAD_SLOT, this.squadSlot);
        tag.putBoolean(SHOOTING_PHASE, this.shootingPhase);
        tag.putLong(SHOOTING_PHASE_UNTIL, this.shootingPhaseUntil);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        this.squadId = tag.hasUUID(SQUAD_ID) ? tag.getUUID(SQUAD_ID) : UUID.randomUUID();
        setHealth(getMaxHealth());
        this.shieldDurability = shieldMaxDurability();
        this.shieldRecoverAt = 0L;
        this.entityData.set(DATA_SHIELD_ACTIVE, this.shieldDurability > 0.0F);
        this.rollReadyAt = tag.getLong(ROLL_READY_AT);
        this.damagePlayer = null;
        this.damageStacks = 0;
        this.switchHealReadyAt = 0L;
        this.utilityWindowStart = tag.getLong(UTILITY_WINDOW_START);
        this.utilityUses = Math.max(0, tag.getInt(UTILITY_USES));
        this.utilityReadyAt = tag.getLong(UTILITY_READY_AT);
        this.squadSlot = Math.max(0, tag.getInt(SQUAD_SLOT));
        // A tag without the shooting phase key starts in the firing phase, which matches the
        // field's default value.
        this.shootingPhase = !tag.contains(SHOOTING_PHASE) || tag.getBoolean(SHOOTING_PHASE);
        this.shootingPhaseUntil = tag.getLong(SHOOTING_PHASE_UNTIL);
        // Cleared so that loading cannot cause a change from combat to non-combat on the first
        // tick.
        this.wasInCombat = false;
        // The weapons are created again from AcceleratedTroopsEquipment instead of being taken
        // from the loaded equipment.
        setItemSlot(EquipmentSlot.MAINHAND, AcceleratedTroopsEquipment.createM4A1());
        setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
    }

    private boolean acceptsDamage(DamageSource source) {
        // Any other damage is refused in hurt: falling, fire, and arrows that do not carry the
        // bullet tag, because an arrow is the direct entity and not its shooter.
        return source.is(DamageTypes.FELL_OUT_OF_WORLD) || source.is(TACZ_BULLETS) || isMelee(source);
    }

    private boolean isMelee(DamageSource source) {
        Entity attacker = source.getEntity();
        // Melee means a living attacker that is also the direct entity, so damage through a
        // projectile never counts.
        return attacker instanceof LivingEntity && source.getDirectEntity() == attacker;
    }

    private boolean sourcePositionInFront(DamageSource source) {
        // If the source has no position, the owner's position is used; with neither, the hit
        // counts as not frontal and goes to health.
        Vec3 sourcePos = source.getSourcePosition();
        if (sourcePos == null && source.getEntity() != null) {
            sourcePos = source.getEntity().position();
        }
        if (sourcePos == null) {
            return false;
        }
        // toSource keeps its vertical component while forward is flat (pitch 0). A source straight
        // ahead at the same height gives a dot product of 1, one directly to the side gives 0, and
        // the 0.25 limit allows about 75 degrees to either side. A source far above or below fails
        // even when it is in front.
        Vec3 toSource = sourcePos.subtract(position()).normalize();
        Vec3 forward = Vec3.directionFromRotation(0.0F, this.getYRot()).normalize();
        return forward.dot(toSource) > 0.25D;
    }

    private void tryCombatRoll() {
        // Rolls happen only on the server while the squad manager reports combat; the cooldown is
        // set before the collision check, so a roll that is blocked still uses up the cooldown.
        if (this.level().isClientSide || !AcceleratedTroopsSquadManager.isCombat(this)) {
            return;
        }
        long now = this.level().getGameTime();
        if (now < this.rollReadyAt) {
            return;
        }
        this.rollReadyAt = now + rollCooldownTicks();
        double distance = rollDistance();
        Vec3 forward = Vec3.directionFromRotation(0.0F, this.getYRot()).normalize();
        // (-z, 0, x) is forward turned 90 degrees on the horizontal plane, with a random sign to
        // pick left or right. Facing +z with the default distance of 4, the side vector is 4
        // blocks toward either -x or +x.
        Vec3 side = new Vec3(-forward.z, 0.0D, forward.x).scale(this.getRandom().nextBoolean() ? distance : -distance);
        AABB destination = this.getBoundingBox().move(side);
        // The trooper teleports only if its bounding box fits at the destination; otherwise it
        // gets a push of 0.8 horizontally and 0.1 upwards in the same direction.
        if (this.level().noCollision(this, destination)) {
            teleportTo(this.getX() + side.x, this.getY(), this.getZ() + side.z);
        } else {
            setDeltaMovement(getDeltaMovement().add(side.normalize().scale(0.8D)).add(0.0D, 0.1D, 0.0D));
            this.hasImpulse = true;
        }
    }

    private void tryUseUtilityPayload(ServerLevel level) {
        LivingEntity target = getTarget();
        // For any target the squad manager does not accept as a player combat target, the tracking
        // is cleared, so returning to the same player later starts a fresh window.
        if (!AcceleratedTroopsSquadManager.isPlayerCombatTarget(this, target)) {
            this.utilityPlayerTarget = null;
            return;
        }
        long now = level.getGameTime();
        if (!target.getUUID().equals(this.utilityPlayerTarget)) {
            this.utilityPlayerTarget = target.getUUID();
            this.utilityWindowStart = now;
            this.utilityUses = 0;
            int initialSpread = Math.max(0, DealtBossesConfig.intValue("accelerated_troops.utility_initial_spread_ticks", 8));
            // The first throw is staggered by squad slot. For example, slot 2 with the default
            // spread of 8 asks for now + 16 + 0..11. The squad manager's reserveUtilityUse returns
            // the tick that is actually stored.
            this.utilityReadyAt = AcceleratedTroopsSquadManager.reserveUtilityUse(
                    this,
                    now + (long) this.squadSlot * initialSpread + this.getRandom().nextInt(12));
        }
        int window = Math.max(1, DealtBossesConfig.intValue("accelerated_troops.utility_window_ticks", 320));
        // The window is a fixed block of time from its start, not a sliding one. With the
        // defaults, up to 4 throws are allowed per 320 ticks, and the count resets once 320 ticks
        // have passed since the start.
        if (this.utilityWindowStart <= 0L || now - this.utilityWindowStart >= window) {
            this.utilityWindowStart = now;
            this.utilityUses = 0;
        }
        int maxUses = Math.max(0, DealtBossesConfig.intValue("accelerated_troops.utility_uses_per_window", 4));
        if (this.utilityUses >= maxUses || now < this.utilityReadyAt) {
            return;
        }
        // A target beyond follow range skips this tick without using up a throw or moving the
        // ready time.
        if (distanceToSqr(target) > followRange() * followRange()) {
            return;
        }
        double nearDistance = Math.max(1.0D, DealtBossesConfig.doubleValue("accelerated_troops.utility_near_distance", 12.0D));
        boolean near = distanceToSqr(target) <= nearDistance * nearDistance;
        // With the defaults, "near" means within 12 blocks, and "obstructed" means at least 8
        // solid blocks among the 100 positions that obstructionCount scans around the target.
        boolean obstructed = obstructionCount(target.blockPosition()) >= Math.max(1,
                DealtBossesConfig.intValue("accelerated_troops.utility_obstacle_threshold", 8));
        List<AcceleratedTroopsPayloadEntity.Kind> pool;
        if (near && obstructed) {
            // Close-range targets under cover get blast or penetrating payloads.
            pool = List.of(AcceleratedTroopsPayloadEntity.Kind.FRAG,
                    AcceleratedTroopsPayloadEntity.Kind.TRIPLE_HAND_CANNON,
                    AcceleratedTroopsPayloadEntity.Kind.SHOCK_ARROW,
                    AcceleratedTroopsPayloadEntity.Kind.WALL_DRILL,
                    AcceleratedTroopsPayloadEntity.Kind.TIGER_CANNON);
        } else if (near) {
            // Close open targets get fast close-range payloads.
            pool = List.of(AcceleratedTroopsPayloadEntity.Kind.QUICK_FLASH,
                    AcceleratedTroopsPayloadEntity.Kind.DEWAR,
                    AcceleratedTroopsPayloadEntity.Kind.SPIDERLING);
        } else if (obstructed) {
            // Far targets under cover get shock orbs or pulse grenades.
            pool = List.of(AcceleratedTroopsPayloadEntity.Kind.SHOCK_ORB,
                    AcceleratedTroopsPayloadEntity.Kind.PULSE);
        } else {
            // Far targets in the open get area-denial and suppression payloads.
            pool = List.of(AcceleratedTroopsPayloadEntity.Kind.SUPPRESSION_STIM,
                    AcceleratedTroopsPayloadEntity.Kind.TEAR_GAS,
                    AcceleratedTroopsPayloadEntity.Kind.MEDICAL_WASTE,
                    AcceleratedTroopsPayloadEntity.Kind.COMPOSITE_INCENDIARY);
        }
        // Each kind in the chosen pool has an equal chance.
        AcceleratedTroopsPayloadEntity.Kind kind = pool.get(this.getRandom().nextInt(pool.size()));
        launchPayload(level, target, kind);
        // The use is counted even if createRealPayload returned null and nothing was spawned.
        this.utilityUses++;
        int minimumInterval = Math.max(1, DealtBossesConfig.intValue("accelerated_troops.utility_min_interval_ticks", 24));
        int jitter = Math.max(0, DealtBossesConfig.intValue("accelerated_troops.utility_interval_jitter_ticks", 24));
        // With the defaults, the next throw is asked for 24 to 48 ticks from now, and the squad
        // manager's reserveUtilityUse decides the tick that is stored.
        this.utilityReadyAt = AcceleratedTroopsSquadManager.reserveUtilityUse(this,
                now + minimumInterval + (jitter <= 0 ? 0 : this.getRandom().nextInt(jitter + 1)));
    }

    private void launchPayload(ServerLevel level, LivingEntity target, AcceleratedTroopsPayloadEntity.Kind kind) {
        // Only the triple hand cannon fires more than once per throw.
        int count = kind == AcceleratedTroopsPayloadEntity.Kind.TRIPLE_HAND_CANNON ? 3 : 1;
        for (int i = 0; i < count; i++) {
            // Aim ahead of the target's horizontal movement.
            Vec3 targetLead = target.getDeltaMovement().multiply(UTILITY_TARGET_LEAD_TICKS, 0.0D, UTILITY_TARGET_LEAD_TICKS);
            // The aim point is at 45% of the target's height, with only horizontal lead, because
            // the lead vector's y component is multiplied by 0.
            Vec3 aim = target.position().add(targetLead).add(0.0D, target.getBbHeight() * 0.45D, 0.0D);
            if (count > 1) {
                // The three shots are spread around the aim point: shot 0 moves by (-0.8, 0,
                // 0.55), shot 1 stays centred, and shot 2 moves by (0.8, 0, -0.55).
                aim = aim.add((i - 1) * 0.8D, 0.0D, (1 - i) * 0.55D);
            }
            Entity payload = createRealPayload(level, target, kind);
            if (payload == null) {
                continue;
            }
            // Payloads spawn half a block in front of the eyes and 0.15 lower.
            Vec3 start = this.getEyePosition().add(this.getLookAngle().scale(0.5D));
            payload.setPos(start.x, start.y - 0.15D, start.z);
            if (payload instanceof VlinderMedicalDroneEntity || payload instanceof GizmoSpiderlingEntity) {
                // Drones and spiderlings move on their own, so no launch velocity is set.
            } else {
                Vec3 delta = aim.subtract(start);
                double length = Math.max(0.001D, delta.length());
                // Speed is raised so the payload covers the distance within the effective travel time.
                double speed = Math.max(payloadSpeed(kind), length / UTILITY_EFFECTIVE_TRAVEL_TICKS);
                // Beyond 12 blocks, the lift is at least 0.18, so flat-flying kinds such as the
                // tiger cannon (0.08) get a higher arc at long range.
                double lift = length > 12.0D ? Math.max(payloadLift(kind), 0.18D) : payloadLift(kind);
                payload.setDeltaMovement(delta.scale(speed / length).add(0.0D, lift, 0.0D));
            }
            level.addFreshEntity(payload);
        }
    }

    @Nullable
    private Entity createRealPayload(ServerLevel level, LivingEntity target, AcceleratedTroopsPayloadEntity.Kind kind) {
        return switch (kind) {
            case TRIPLE_HAND_CANNON -> new DWolfHandCannonGrenadeEntity((EntityType) ModEntities.D_WOLF_HAND_CANNON_GRENADE.get(), level, this);
            case TIGER_CANNON -> new VyronTigerCannonEntity((EntityType) ModEntities.VYRON_TIGER_CANNON.get(), level, this);
            case QUICK_FLASH -> new NoxFlashGrenadeEntity((EntityType) ModEntities.NOX_FLASH_GRENADE.get(), level, this);
            case WALL_DRILL -> new TempestWallDrillStingerEntity((EntityType) ModEntities.TEMPEST_WALL_DRILL_STINGER.get(), level, this);
            case SUPPRESSION_STIM -> new StingerStimProjectileEntity((EntityType) ModEntities.STINGER_STIM_PROJECTILE.get(), level, this, target.getUUID(), StingerStimMode.SUPPRESS);
            case TEAR_GAS -> new ToxikTearGasGrenadeEntity((EntityType) ModEntities.TOXIK_TEAR_GAS_GRENADE.get(), level, this);
            case MEDICAL_WASTE -> target instanceof ServerPlayer player
                    ? new VlinderMedicalDroneEntity((EntityType) ModEntities.VLINDER_MEDICAL_DRONE.get(), level, this, player, VlinderDroneMode.INTERFERE)
                    : null;
            case COMPOSITE_INCENDIARY -> new UluruIncendiaryGrenadeEntity((EntityType) ModEntities.ULURU_INCENDIARY_GRENADE.get(), level, this);
            case SPIDERLING -> new GizmoSpiderlingEntity((EntityType) ModEntities.GIZMO_SPIDERLING.get(), level, getUUID());
            case FRAG -> new ShepherdFragGrenadeEntity((EntityType) ModEntities.SHEPHERD_FRAG_GRENADE.get(), level, this, 70);
            case DEWAR -> new NTwoDewarCanisterEntity((EntityType) ModEntities.N_TWO_DEWAR_CANISTER.get(), level, this);
            case SHOCK_ARROW -> new LunaShockArrowEntity((EntityType) ModEntities.LUNA_SHOCK_ARROW.get(), level, this, true);
            case SHOCK_ORB -> new MorseShockOrbEntity((EntityType) ModEntities.MORSE_SHOCK_ORB.get(), level, this);
            case PULSE -> new RaptorPulseGrenadeEntity((EntityType) ModEntities.RAPTOR_PULSE_GRENADE.get(), level, this);
        };
    }

    private double payloadSpeed(AcceleratedTroopsPayloadEntity.Kind kind) {
        // Base launch speeds in blocks per tick; launchPayload may raise them for distant targets.
        // The default covers the quick flash and pulse grenade, as well as the two kinds that
        // launchPayload never gives a velocity.
        return switch (kind) {
            case TRIPLE_HAND_CANNON -> 2.05D;
            case TIGER_CANNON -> 1.90D;
            case FRAG, SHOCK_ORB -> 1.45D;
            case WALL_DRILL, SUPPRESSION_STIM, COMPOSITE_INCENDIARY -> 2.25D;
            case TEAR_GAS, DEWAR -> 1.10D;
            case SHOCK_ARROW -> 2.50D;
            default -> 1.35D;
        };
    }

    private double payloadLift(AcceleratedTroopsPayloadEntity.Kind kind) {
        // Extra upward velocity added after the aim direction is scaled; stinger-type and arrow
        // payloads fly flat, and the default of 0.18 gives grenades an arc.
        return switch (kind) {
            case WALL_DRILL, SUPPRESSION_STIM, SHOCK_ARROW -> 0.0D;
            case TRIPLE_HAND_CANNON -> 0.05D;
            case TIGER_CANNON -> 0.08D;
            case DEWAR -> 0.22D;
            case COMPOSITE_INCENDIARY -> 0.14D;
            default -> 0.18D;
        };
    }

    private int obstructionCount(BlockPos center) {
        // Scans a 5 x 4 x 5 box, from one block below the centre to two above, which is 100
        // positions in all, and counts every block with a non-empty collision shape.
        int count = 0;
        for (int x = -2; x <= 2; x++) {
            for (int y = -1; y <= 2; y++) {
                for (int z = -2; z <= 2; z++) {
                    BlockPos pos = center.offset(x, y, z);
                    if (!this.level().getBlockState(pos).getCollisionShape(this.level(), pos).isEmpty()) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    private void setBase(Holder<Attribute> attribute, double value) {
        // Attributes that this entity does not have are skipped instead of failing.
        if (getAttribute(attribute) != null) {
            getAttribute(attribute).setBaseValue(value);
        }
    }

    private double maxHealth() {
        return Math.max(1.0D, DealtBossesConfig.doubleValue("accelerated_troops.member_max_health", 125.0D));
    }

    private double armor() {
        return Math.max(0.0D, DealtBossesConfig.doubleValue("accelerated_troops.member_armor", 20.0D));
    }

    private double movementSpeed() {
        return Math.max(0.0D, DealtBossesConfig.doubleValue("accelerated_troops.movement_speed", 0.10D));
    }

    private double followRange() {
        return Math.max(1.0D, DealtBossesConfig.doubleValue("accelerated_troops.follow_range", 75.0D));
    }

    private float shieldMaxDurability() {
        // Clamped at 0. A configured value of 0 keeps the synced flag false and makes hurt send
        // every hit to health.
        return Math.max(0.0F, DealtBossesConfig.floatValue("accelerated_troops.shield_durability", 750.0F));
    }

    private int shieldRecoveryTicks() {
        // At least 1 tick; the default of 2400 ticks is two minutes at the standard 20 ticks per
        // second.
        return Math.max(1, DealtBossesConfig.intValue("accelerated_troops.shield_recovery_ticks", 2_400));
    }

    private int rollCooldownTicks() {
        return Math.max(1, DealtBossesConfig.intValue("accelerated_troops.roll_cooldown_ticks", 120));
    }

    private double rollDistance() {
        return Math.max(0.0D, DealtBossesConfig.doubleValue("accelerated_troops.roll_distance", 4.0D));
    }

    private float nonPlayerDamageMultiplier() {
        // Clamped at 0, so a negative value in the config cannot turn damage into healing.
        return Math.max(0.0F, DealtBossesConfig.floatValue("accelerated_troops.non_player_damage_multiplier", 0.05F));
    }

    private float repeatedDamageBonus() {
        return Math.max(0.0F, DealtBossesConfig.floatValue("accelerated_troops.repeated_player_damage_bonus", 0.10F));
    }

    private float switchHealFraction() {
        return Math.max(0.0F, DealtBossesConfig.floatValue("accelerated_troops.attacker_switch_heal_fraction", 0.10F));
    }

    private int switchHealCooldownTicks() {
        return Math.max(1, DealtBossesConfig.intValue("accelerated_troops.attacker_switch_heal_cooldown_ticks", 100));
    }

    private int shootingBurstMinTicks() {
        return Math.max(1, DealtBossesConfig.intValue("accelerated_troops.shooting_burst_min_ticks", 120));
    }

    private int shootingBurstMaxTicks() {
        // The maximum is clamped to at least the minimum, so randomTicks always has a non-empty
        // range.
        return Math.max(shootingBurstMinTicks(), DealtBossesConfig.intValue("accelerated_troops.shooting_burst_max_ticks", 160));
    }

    private int shootingPauseMinTicks() {
        return Math.max(1, DealtBossesConfig.intValue("accelerated_troops.shooting_pause_min_ticks", 60));
    }

    private int shootingPauseMaxTicks() {
        return Math.max(shootingPauseMinTicks(), DealtBossesConfig.intValue("accelerated_troops.shooting_pause_max_ticks", 100));
    }

    private int randomTicks(int min, int max) {
        // Returns a value from min to max inclusive. With min 120 and max 160, nextInt(41) gives
        // 120 to 160. The Math.max guard keeps the bound at 1 or more if max is below min.
        return min + this.getRandom().nextInt(Math.max(1, max - min + 1));
    }

    private float lootChance(String key, float defaultValue) {
        // The key gets the loot prefix, and the chance is clamped to between 0 and 1, so comparing
        // it with nextFloat gives a probability between 0 and 1.
        return Math.max(0.0F, Math.min(1.0F, DealtBossesConfig.floatValue("accelerated_troops.loot." + key, defaultValue)));
    }
}
