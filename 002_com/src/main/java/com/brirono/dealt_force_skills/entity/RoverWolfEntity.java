/*
 * Wolf companion bound to a Rover player, kept only while that player's data records this wolf's
 * UUID under "Dog". Each server tick it removes itself if the owner is gone, no longer a Rover, in
 * another level, or past the "RoverExpires" time. It also matches its speed to the owner and drops
 * targets that no longer qualify. When preventLethalDamage is called, a 160-tick recovery begins:
 * health is held at 1, all damage is refused, attacks stop and the dog returns to its owner.
 * Attacks bypass vanilla damage and go through SkillDamageHelper, which also reveals the target to
 * the owner and may add an injury. Killing or discarding the registered dog notifies
 * RoverStateManager.finishDog.
 */
package com.brirono.dealt_force_skills.entity;

import com.brirono.dealt_force_skills.character.rover.RoverConfig;
import com.brirono.dealt_force_skills.character.rover.RoverSounds;
import com.brirono.dealt_force_skills.character.rover.RoverStateManager;
import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.network.S2C_LunaRevealEntities;
import com.brirono.dealt_force_skills.registry.ModEffects;
import com.brirono.dealt_force_skills.registry.ModGameRules;
import com.brirono.dealt_force_skills.skill.SkillCooldownHelper;
import com.brirono.dealt_force_skills.skill.SkillDamageHelper;
import com.brirono.dealt_force_skills.util.TargetingUtil;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class RoverWolfEntity extends Wolf {
    public RoverWolfEntity(EntityType<? extends Wolf> type, Level level) { super(type, level); }

    /**
     * A missing "RoverRecoverUntil" key reads as 0, so the wolf counts as recovering only while a
     * stored deadline lies ahead of the current time.
     */
    public boolean isRecovering() {
        return getPersistentData().getLong("RoverRecoverUntil") > SkillCooldownHelper.now(this);
    }

    /**
     * Returns true on every server call. The deadline is set only when not already recovering, so
     * repeated lethal hits do not extend it; at now=1000 recovery lasts until 1160.
     */
    public boolean preventLethalDamage() {
        if (level().isClientSide) return false;
        if (!isRecovering()) getPersistentData().putLong("RoverRecoverUntil", SkillCooldownHelper.now(this)+160L);
        setHealth(1.0F); setInvulnerable(true); setNoAi(false); setTarget(null); getNavigation().stop(); setDeltaMovement(Vec3.ZERO);
        return true;
    }

    /**
     * While recovering, all damage is refused before vanilla handling sees it.
     */
    @Override public boolean hurt(DamageSource source, float amount) { return !isRecovering() && super.hurt(source, amount); }

    @Override protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this)); goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0, true)); goalSelector.addGoal(6, new CommandMovementGoal());
        targetSelector.addGoal(1, new OwnerHurtByTargetGoal(this)); targetSelector.addGoal(2, new OwnerHurtTargetGoal(this)); targetSelector.addGoal(3, new HurtByTargetGoal(this));
        // Last-resort targeting scans every 5 ticks for a visible entity that passes
        // isValidTarget; reachability is not required.
        targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 5, true, false, this::isValidTarget));
    }

    private boolean isValidTarget(LivingEntity target) {
        // Range is clamped to at least 1 block and compared squared, so a range of 8 accepts
        // targets within 64 squared distance.
        double range = Math.max(1.0, RoverConfig.DOG_TARGET_RANGE);
        return target != this && getOwner() instanceof ServerPlayer owner && TargetingUtil.isHostileLivingFor(owner, target)
                && target.distanceToSqr(this) <= range * range;
    }

    @Override public boolean canAttack(LivingEntity target) { return !isRecovering() && isValidTarget(target) && super.canAttack(target); }

    @Override
    public void tick() {
        // Clears the target before the AI runs so a recovering wolf cannot start an attack this
        // tick.
        if (!level().isClientSide && isRecovering()) { setNoAi(false); setTarget(null); }
        super.tick();
        if (level().isClientSide) return;
        // "RoverExpires" must be set at spawn, because a missing key reads as 0 and discards the
        // wolf on its first server tick.
        if (!(getOwner() instanceof ServerPlayer owner) || !owner.isAlive() || !RoverStateManager.isRover(owner)
                || !RoverStateManager.data(owner).hasUUID("Dog") || !getUUID().equals(RoverStateManager.data(owner).getUUID("Dog"))
                || owner.level() != level() || SkillCooldownHelper.now(this) >= getPersistentData().getLong("RoverExpires")) {
            discard(); return;
        }
        // The key stays after the deadline passes, so this branch sees the expired state once: it
        // restores full health and vulnerability, then removes the key.
        if (getPersistentData().contains("RoverRecoverUntil")) {
            if (isRecovering()) { setHealth(1.0F); setInvulnerable(true); setTarget(null); }
            else { getPersistentData().remove("RoverRecoverUntil"); setHealth(getMaxHealth()); setInvulnerable(false); setNoAi(false); }
        }
        // Recomputed every tick so the wolf follows changes to the owner's speed; an owner speed
        // of 0.1 becomes 0.4.
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(owner.getAttributeValue(Attributes.MOVEMENT_SPEED) * 4.0);
        double range = Math.max(1.0, RoverConfig.DOG_TARGET_RANGE);
        getAttribute(Attributes.FOLLOW_RANGE).setBaseValue(range);
        LivingEntity target = getTarget();
        // Drops a target that has moved out of range or stopped being hostile to the owner.
        if (target != null && !isValidTarget(target)) setTarget(null);
    }

    private final class CommandMovementGoal extends Goal {
        CommandMovementGoal() { setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK)); }
        @Override public boolean canUse() { return getTarget() == null && getOwner() instanceof ServerPlayer; }
        @Override public void tick() {
            if (!(getOwner() instanceof ServerPlayer owner)) return;
            // A recovering wolf ignores the waypoint and heads back to its owner.
            Vec3 point = isRecovering() ? null : RoverStateManager.waypoint(owner);
            if (point == null) point = owner.position();
            // 2.25 is 1.5 blocks squared; inside that radius the wolf stops instead of jittering
            // around the point.
            if (position().distanceToSqr(point) > 2.25) getNavigation().moveTo(point.x, point.y, point.z, 1.0);
            else getNavigation().stop();
            getLookControl().setLookAt(point.x, point.y + owner.getEyeHeight(), point.z);
        }
        @Override public void stop() { getNavigation().stop(); }
    }

    @Override
    public boolean doHurtTarget(Entity entity) {
        // Returns false with no damage when recovering, when the owner is not a server player, or
        // when the target is not hostile to the owner.
        if (isRecovering() || !(getOwner() instanceof ServerPlayer owner) || !(entity instanceof LivingEntity target)
                || !TargetingUtil.isHostileLivingFor(owner, target)) return false;
        boolean applied = SkillDamageHelper.hurt(target, damageSources().mobAttack(this), owner, (float) Math.max(0.0, RoverConfig.DOG_DAMAGE));
        if (applied) {
            NetworkHandler.sendToPlayer(new S2C_LunaRevealEntities(List.of(target.getId()), Math.max(1, RoverConfig.DOG_REVEAL_DURATION)), owner);
            RoverStateManager.sound(owner, RoverSounds.DOG_ATTACK);
            // An injury roll needs the wound game rule and a random draw below the configured
            // chance, and only follows damage that was applied.
            if (level().getGameRules().getBoolean(ModGameRules.DEALT_WOUND) && random.nextDouble() < RoverConfig.DOG_INJURY_CHANCE) {
                var abdomen = target.hasEffect(ModEffects.ABDOMEN_INJURY);
                var chest = target.hasEffect(ModEffects.CHEST_INJURY);
                // If the target has exactly one of the two injuries, the other is given; if it has
                // both or neither, one is picked at random.
                var effect = abdomen != chest ? (abdomen ? ModEffects.CHEST_INJURY : ModEffects.ABDOMEN_INJURY) : (random.nextBoolean() ? ModEffects.ABDOMEN_INJURY : ModEffects.CHEST_INJURY);
                target.addEffect(new MobEffectInstance(effect, Math.max(1, RoverConfig.DOG_INJURY_DURATION)), owner);
            }
        }
        return applied;
    }

    @Override
    public void remove(RemovalReason reason) {
        // finishDog runs only if this wolf is still the registered dog, so a replaced wolf
        // discarded in tick leaves the newer dog's state alone.
        if (!level().isClientSide && (reason == RemovalReason.KILLED || reason == RemovalReason.DISCARDED) && getOwner() instanceof ServerPlayer owner
                && RoverStateManager.data(owner).hasUUID("Dog") && getUUID().equals(RoverStateManager.data(owner).getUUID("Dog"))) {
            RoverStateManager.finishDog(owner);
        }
        super.remove(reason);
    }
}
