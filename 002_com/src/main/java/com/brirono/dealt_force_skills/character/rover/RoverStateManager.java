/*
 * Keeps per-entity state for the Rover support character in a compound inside the entity's
 * persistent data, and drives it from server ticks, skill inputs, projectile hits and death hooks.
 * Smoke and injector tools hold charges that are spent on use and regained one at a time on a
 * cooldown timer. A summoned wolf lasts a fixed time, and a core cooldown starts once it ends.
 * Hostile targets get a shrinking max-health modifier that tickHealth keeps and later removes,
 * while allies are cleansed and given stacked second-chance protection. preventDeath either spends
 * a stack like a totem or puts a protected player into a downed state that crouching rescuers can
 * clear, and that ends in a forced kill when it times out.
 */
package com.brirono.dealt_force_skills.character.rover;

import com.brirono.dealt_force_skills.character.CharacterSelectionManager;
import com.brirono.dealt_force_skills.character.SkillSlot;
import com.brirono.dealt_force_skills.character.commander.CommanderStateManager;
import com.brirono.dealt_force_skills.compat.PlayerReviveCompat;
import com.brirono.dealt_force_skills.effect.NoxDelayedWoundEffect;
import com.brirono.dealt_force_skills.entity.RoverProjectileEntity;
import com.brirono.dealt_force_skills.entity.RoverWolfEntity;
import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.network.S2C_RoverState;
import com.brirono.dealt_force_skills.registry.ModEffects;
import com.brirono.dealt_force_skills.registry.ModEntities;
import com.brirono.dealt_force_skills.skill.HeldToolVisualSync;
import com.brirono.dealt_force_skills.skill.SkillCooldownHelper;
import com.brirono.dealt_force_skills.skill.SkillDamageHelper;
import com.brirono.dealt_force_skills.team.DealtTeamManager;
import com.brirono.dealt_force_skills.util.TargetingUtil;

import java.util.ArrayList;
import java.util.Comparator;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.Vec3;

/**
 * Static-only holder: all mutable state lives in NBT on the entities themselves, so it survives
 * between calls without any fields here.
 */
public final class RoverStateManager {
    /**
     * Presence of this key is itself meaningful: refreshSkills and tickHealth return early when an
     * entity has no such compound.
     */
    public static final String ROOT = "dealt_force_skills.rover";
    /**
     * One fixed id per modifier lets the code remove and re-add a single modifier instead of
     * stacking several.
     */
    private static final ResourceLocation HEALTH_MODIFIER = ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "rover_health");
    private static final ResourceLocation MOVE_MODIFIER = ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "rover_movement");

    private RoverStateManager() {
    }

    /**
     * Creates the sub-compound on first access, so calling this marks the entity as having Rover
     * data; isDowned and tickHealth read getPersistentData directly to avoid that. getCompound
     * returns the stored tag, so writes to the result persist.
     */
    public static CompoundTag data(LivingEntity entity) {
        CompoundTag persistent = entity.getPersistentData();
        if (!persistent.contains(ROOT)) {
            persistent.put(ROOT, new CompoundTag());
        }
        return persistent.getCompound(ROOT);
    }

    /**
     * True if the selected character's id matches, or if the commander inherits this source at
     * runtime.
     */
    public static boolean isRover(Player player) {
        return CharacterSelectionManager.getSelectedCharacter(player)
                .map(character -> "dealt_force_skills:support/rover".equals(character.id()))
                .orElse(false) || CommanderStateManager.inheritsRuntimeSource(player, "dealt_force_skills:support/rover");
    }

    /**
     * The Initialized flag makes this run once, so later calls never refill charges; a configured
     * count below one still seeds one charge.
     */
    public static void initialize(ServerPlayer player) {
        CompoundTag d = data(player);
        if (!d.getBoolean("Initialized")) {
            d.putBoolean("Initialized", true);
            d.putInt("Smoke", Math.max(1, RoverConfig.SMOKE_CHARGES));
            d.putInt("Injector", Math.max(1, RoverConfig.INJECTOR_CHARGES));
        }
    }

    /**
     * Players who are not rovers and have no stored root are skipped, so no compound is created
     * for them. CoreUntil is cleared so the dog can be summoned at once.
     */
    public static void refreshSkills(ServerPlayer player, boolean restoreAllCharges) {
        if (!isRover(player) && !player.getPersistentData().contains(ROOT)) {
            return;
        }
        initialize(player);
        refreshCharges(player, "Smoke", RoverConfig.SMOKE_CHARGES, RoverConfig.SMOKE_COOLDOWN, restoreAllCharges);
        refreshCharges(player, "Injector", RoverConfig.INJECTOR_CHARGES, RoverConfig.INJECTOR_COOLDOWN, restoreAllCharges);
        data(player).putLong("CoreUntil", 0L);
        sync(player);
    }

    /**
     * Either fills to max or grants exactly one charge. Example with max 3: stored 1 becomes 2 and
     * a new deadline is set, while stored 3 stays at min(3, 4) = 3 with the timer cleared to 0. A
     * negative stored value counts as 0.
     */
    private static void refreshCharges(ServerPlayer player, String key, int maxCharges, int cooldown, boolean restoreAllCharges) {
        CompoundTag d = data(player);
        int max = Math.max(1, maxCharges);
        int charges = restoreAllCharges ? max : Math.min(max, Math.max(0, d.getInt(key)) + 1);
        d.putInt(key, charges);
        d.putLong(key + "Next", charges >= max ? 0L : SkillCooldownHelper.until(player, cooldown));
    }

    /**
     * Either the effect or a positive DownedUntil counts, so a downed state is seen even before
     * the effect is applied.
     */
    public static boolean isDowned(LivingEntity entity) {
        return entity.hasEffect(ModEffects.ROVER_DOWNED) || entity.getPersistentData().getCompound(ROOT).getLong("DownedUntil") > 0L;
    }

    /**
     * Set by tickDowned just before its forced kill, so preventDeath lets that damage through.
     */
    public static boolean executingDeath(LivingEntity entity) {
        return data(entity).getBoolean("ExecutingDeath");
    }

    public static boolean isProtectedEffect(Holder<MobEffect> effect) {
        return effect == ModEffects.ROVER_DOWNED
                || effect == ModEffects.ROVER_PURIFIED
                || effect == ModEffects.ROVER_SECOND_CHANCE;
    }

    /**
     * Either effect makes a player eligible for the downed state in preventDeath.
     */
    public static boolean hasProtection(LivingEntity entity) {
        return entity.hasEffect(ModEffects.ROVER_PURIFIED) || entity.hasEffect(ModEffects.ROVER_SECOND_CHANCE);
    }

    /**
     * Downed handling runs for any player, not only rovers, because allies can be downed too. Sync
     * runs on even ticks for rovers, for downed players, or when the last sync set Synced. That
     * last case yields one final sync after a player stops being either, so the client sees the
     * cleared state.
     */
    public static void tick(ServerPlayer player) {
        if (isRover(player)) {
            initialize(player);
            recharge(player, "Smoke", RoverConfig.SMOKE_CHARGES, RoverConfig.SMOKE_COOLDOWN);
            recharge(player, "Injector", RoverConfig.INJECTOR_CHARGES, RoverConfig.INJECTOR_COOLDOWN);
            tickDog(player);
            tickRescue(player);
        }
        if (isDowned(player)) {
            tickDowned(player);
        }
        if ((isRover(player) || isDowned(player) || player.getPersistentData().getCompound(ROOT).getBoolean("Synced")) && player.tickCount % 2 == 0) {
            sync(player);
        }
    }

    /**
     * Grants at most one charge per expired deadline. Example with max 2: charges 0 and an expired
     * Next become 1 with a fresh deadline, and the next expiry gives 2 with Next cleared. Stored
     * counts above max are clamped down.
     */
    private static void recharge(ServerPlayer player, String key, int maxCharges, int cooldown) {
        CompoundTag d = data(player);
        int max = Math.max(1, maxCharges);
        int charges = Math.min(max, d.getInt(key));
        long next = d.getLong(key + "Next");
        if (charges < max && next <= SkillCooldownHelper.now(player)) {
            charges++;
            d.putLong(key + "Next", charges >= max ? 0L : SkillCooldownHelper.until(player, cooldown));
        }
        d.putInt(key, charges);
    }

    /**
     * The timer starts only if none is running, so spending a second charge while one is
     * recharging does not push the deadline back.
     */
    private static boolean consume(ServerPlayer player, String key, int cooldown) {
        CompoundTag d = data(player);
        int charges = d.getInt(key);
        if (charges <= 0) {
            SkillCooldownHelper.notifyCooldown(player, Component.translatable("message.dealt_force_skills.rover.empty"));
            return false;
        }
        d.putInt(key, charges - 1);
        if (d.getLong(key + "Next") <= 0L) {
            d.putLong(key + "Next", SkillCooldownHelper.until(player, cooldown));
        }
        return true;
    }

    /**
     * ACTIVE_1 equips smoke when it comes from inventory input and throws it straight away
     * otherwise. ACTIVE_2 toggles the injector on and off. Other slots return false without
     * syncing.
     */
    public static boolean useSkill(ServerPlayer player, SkillSlot slot, boolean fromInventoryInput) {
        initialize(player);
        switch (slot) {
            case ACTIVE_1 -> {
                if (fromInventoryInput) {
                    equip(player, 1);
                } else {
                    throwSmoke(player, false);
                }
            }
            case ACTIVE_2 -> equip(player, data(player).getInt("Tool") == 2 ? 0 : 2);
            case CORE -> core(player, fromInventoryInput);
            default -> {
                return false;
            }
        }
        sync(player);
        return true;
    }

    /**
     * Modes: 0 stows, 1 lobs smoke if smoke is held, 2 fires the injector if it is held and a
     * charge can be spent, and 3 flips the bounce setting. The tool is read once before any
     * change.
     */
    public static void toolAction(ServerPlayer player, int mode) {
        if (!isRover(player)) {
            return;
        }
        CompoundTag d = data(player);
        int tool = d.getInt("Tool");
        if (mode == 0) {
            equip(player, 0);
        }
        if (mode == 1 && tool == 1) {
            throwSmoke(player, true);
        }
        if (mode == 2 && tool == 2 && consume(player, "Injector", RoverConfig.INJECTOR_COOLDOWN)) {
            spawnProjectile(player, false, data(player).getBoolean("Bounce"), RoverConfig.INJECTOR_SPEED, 0.0D);
            sound(player, RoverSounds.INJECTOR_FIRE);
        }
        if (mode == 3 && tool == 2) {
            data(player).putBoolean("Bounce", !data(player).getBoolean("Bounce"));
            sound(player, RoverSounds.INJECTOR_MODE);
        }
        sync(player);
    }

    /**
     * Tool ids: 0 none, 1 smoke, 2 injector. Stowing is always allowed, but equipping a tool with
     * no charges is refused. The stow sound depends on the previous tool: 1 gives the smoke stow,
     * and anything else gives the injector stow.
     */
    public static void equip(ServerPlayer player, int tool) {
        CompoundTag d = data(player);
        int previous = d.getInt("Tool");
        if (previous == tool) {
            return;
        }
        if (tool != 0 && d.getInt(tool == 1 ? "Smoke" : "Injector") <= 0) {
            SkillCooldownHelper.notifyCooldown(player, Component.translatable("message.dealt_force_skills.rover.empty"));
            return;
        }
        d.putInt("Tool", tool);
        sound(player, tool == 1 ? RoverSounds.SMOKE_EQUIP : tool == 2 ? RoverSounds.INJECTOR_EQUIP : previous == 1 ? RoverSounds.SMOKE_STOW : RoverSounds.INJECTOR_STOW);
    }

    /**
     * Spends a charge first and does nothing if none is left. A lob uses the high speed and lift,
     * and the tool is reset to none after any throw.
     */
    private static void throwSmoke(ServerPlayer player, boolean lob) {
        if (!consume(player, "Smoke", RoverConfig.SMOKE_COOLDOWN)) {
            return;
        }
        spawnProjectile(player, true, true, lob ? RoverConfig.SMOKE_HIGH_SPEED : RoverConfig.SMOKE_LOW_SPEED, lob ? RoverConfig.SMOKE_HIGH_LIFT : RoverConfig.SMOKE_LOW_LIFT);
        data(player).putInt("Tool", 0);
        sound(player, RoverSounds.SMOKE_THROW);
    }

    /**
     * Spawns slightly ahead of and below the eyes. Speed has a floor of 0.1, and lift is added
     * straight to vertical velocity.
     */
    private static void spawnProjectile(ServerPlayer player, boolean smoke, boolean bounce, double speed, double lift) {
        RoverProjectileEntity projectile = new RoverProjectileEntity(ModEntities.ROVER_PROJECTILE.get(), player.level());
        projectile.setOwner(player);
        projectile.configure(smoke, bounce);
        Vec3 look = player.getLookAngle();
        projectile.setPos(player.getEyePosition().add(look.scale(0.35D)).add(0.0D, -0.10D, 0.0D));
        projectile.setDeltaMovement(look.scale(Math.max(0.1D, speed)).add(0.0D, lift, 0.0D));
        player.serverLevel().addFreshEntity(projectile);
    }

    /**
     * Returns null if no UUID is stored, the entity is not found in this level, is not a
     * RoverWolfEntity, or is dead.
     */
    public static RoverWolfEntity dog(ServerPlayer player) {
        CompoundTag d = data(player);
        if (!d.hasUUID("Dog")) {
            return null;
        }
        return player.serverLevel().getEntity(d.getUUID("Dog")) instanceof RoverWolfEntity dog && dog.isAlive() ? dog : null;
    }

    /**
     * If DogActive is set but the dog can't be found, nothing happens until tickDog ends the
     * summon.
     */
    private static void core(ServerPlayer player, boolean secondary) {
        RoverWolfEntity dog = dog(player);
        if (dog == null && data(player).getBoolean("DogActive")) {
            return;
        }
        // With a live dog, the secondary input clears the waypoint. The primary input casts a ray
        // of COMMAND_RANGE (at least 1) that stops at block colliders and ignores fluids; on a
        // miss the ray's end point becomes the waypoint.
        if (dog != null) {
            if (secondary) {
                data(player).remove("Waypoint");
                sound(player, RoverSounds.DOG_RECALL);
            } else {
                Vec3 start = player.getEyePosition();
                Vec3 end = start.add(player.getLookAngle().scale(Math.max(1.0D, RoverConfig.COMMAND_RANGE)));
                Vec3 point = player.level().clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player)).getLocation();
                CompoundTag waypoint = new CompoundTag();
                waypoint.putDouble("X", point.x);
                waypoint.putDouble("Y", point.y);
                waypoint.putDouble("Z", point.z);
                data(player).put("Waypoint", waypoint);
                sound(player, RoverSounds.DOG_COMMAND);
            }
            return;
        }
        // The same empty message is reused while the core cooldown runs.
        if (remaining(player, "CoreUntil") > 0) {
            SkillCooldownHelper.notifyCooldown(player, Component.translatable("message.dealt_force_skills.rover.empty"));
            return;
        }
        RoverWolfEntity wolf = new RoverWolfEntity(ModEntities.ROVER_WOLF.get(), player.level());
        wolf.tame(player);
        wolf.setPos(player.position());
        wolf.setCustomName(Component.translatable("entity.dealt_force_skills.rover_wolf"));
        wolf.setCustomNameVisible(true);
        // Health is the player's max health times the multiplier, with a floor of 1. Speed is four
        // times the player's current movement speed value.
        wolf.getAttribute(Attributes.MAX_HEALTH).setBaseValue(Math.max(1.0D, player.getMaxHealth() * RoverConfig.DOG_HEALTH_MULTIPLIER));
        wolf.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(player.getAttributeValue(Attributes.MOVEMENT_SPEED) * 4.0D);
        wolf.setHealth(wolf.getMaxHealth());
        // The expiry is stored on the wolf. Player-side keys are written only if the spawn
        // succeeds, so a failed spawn leaves no active dog recorded.
        wolf.getPersistentData().putLong("RoverExpires", SkillCooldownHelper.now(player) + Math.max(1, RoverConfig.CORE_DURATION));
        if (player.serverLevel().addFreshEntity(wolf)) {
            data(player).putUUID("Dog", wolf.getUUID());
            data(player).putBoolean("DogActive", true);
            data(player).putLong("DogUntil", wolf.getPersistentData().getLong("RoverExpires"));
            data(player).remove("Waypoint");
            sound(player, RoverSounds.DOG_SUMMON);
        }
    }

    /**
     * Null when no waypoint is set.
     */
    public static Vec3 waypoint(ServerPlayer player) {
        if (!data(player).contains("Waypoint")) {
            return null;
        }
        CompoundTag waypoint = data(player).getCompound("Waypoint");
        return new Vec3(waypoint.getDouble("X"), waypoint.getDouble("Y"), waypoint.getDouble("Z"));
    }

    /**
     * Ends the summon only when the dog can't be found and DogUntil has passed.
     */
    private static void tickDog(ServerPlayer player) {
        if (!data(player).getBoolean("DogActive")) {
            return;
        }
        if (dog(player) == null && remaining(player, "DogUntil") <= 0) {
            finishDog(player);
        }
    }

    /**
     * The DogActive guard makes repeat calls do nothing, so the core cooldown is started only once
     * per summon.
     */
    public static void finishDog(ServerPlayer player) {
        if (!data(player).getBoolean("DogActive")) {
            return;
        }
        data(player).putBoolean("DogActive", false);
        data(player).remove("Dog");
        data(player).remove("DogUntil");
        data(player).remove("Waypoint");
        data(player).putLong("CoreUntil", SkillCooldownHelper.until(player, RoverConfig.CORE_COOLDOWN));
        sound(player, RoverSounds.DOG_RETREAT);
    }

    /**
     * Damage comes first, and the max-health cut is applied only if the target survives it.
     */
    public static void directHit(ServerPlayer owner, LivingEntity target, RoverProjectileEntity injector) {
        if (!TargetingUtil.isHostileLivingFor(owner, target)) {
            return;
        }
        SkillDamageHelper.hurt(target, SkillDamageHelper.trueDamage(owner.serverLevel(), injector, owner), owner, (float) Math.max(0.0D, RoverConfig.INJECTOR_DAMAGE));
        if (target.isAlive()) {
            reduceHealth(target, RoverConfig.INJECTOR_DIRECT_REDUCTION);
        }
    }

    /**
     * Allies, including the owner, lose every harmful effect; the loop runs over a copy because
     * removeEffect changes the live collection.
     */
    public static void applyAerosol(ServerPlayer owner, LivingEntity target, boolean enteredOrPeriodic) {
        if (DealtTeamManager.isSelfOrTeammate(owner, target)) {
            int removed = 0;
            for (MobEffectInstance effect : new ArrayList<>(target.getActiveEffects())) {
                if (effect.getEffect().value().getCategory() == MobEffectCategory.HARMFUL && target.removeEffect(effect.getEffect())) {
                    removed++;
                }
            }
            // Stacks are stored as amplifier plus one. Example: removing 2 effects while holding
            // amplifier 0 (one stack) gives 2 + 1 = 3 stacks, saved as amplifier 2. The total is
            // capped at 255.
            if (removed > 0) {
                MobEffectInstance previous = target.getEffect(ModEffects.ROVER_SECOND_CHANCE);
                int amplifier = Math.min(255, removed + (previous == null ? 0 : previous.getAmplifier() + 1));
                target.addEffect(new MobEffectInstance(ModEffects.ROVER_SECOND_CHANCE, Math.max(1, RoverConfig.PROTECTION_DURATION), amplifier - 1, false, true, true), owner);
            }
            // Purified lasts 3 ticks, so it holds only while applications keep arriving.
            target.addEffect(new MobEffectInstance(ModEffects.ROVER_PURIFIED, 3, 0, false, true, true), owner);
            return;
        }
        // Effects last the restore delay plus one (at least 2 ticks), so they cover the time until
        // RestoreAt. Each application pushes RestoreAt forward, and the extra health cut applies
        // only on entry or periodic calls.
        if (TargetingUtil.isHostileLivingFor(owner, target)) {
            int duration = Math.max(2, RoverConfig.INJECTOR_RESTORE_DELAY + 1);
            target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, duration, Math.max(0, RoverConfig.INJECTOR_SLOW_AMPLIFIER)), owner);
            target.addEffect(new MobEffectInstance(MobEffects.WITHER, duration, Math.max(0, RoverConfig.WITHER_AMPLIFIER)), owner);
            target.addEffect(new MobEffectInstance(ModEffects.NOX_DELAYED_WOUND, duration), owner);
            NoxDelayedWoundEffect.resetCaps(target, target.getHealth());
            data(target).putLong("RestoreAt", SkillCooldownHelper.now(target) + Math.max(1, RoverConfig.INJECTOR_RESTORE_DELAY));
            if (enteredOrPeriodic) {
                reduceHealth(target, RoverConfig.INJECTOR_TICK_REDUCTION);
            }
        }
    }

    /**
     * Fractions add up to at most 0.95 and use ADD_MULTIPLIED_TOTAL with a negative value.
     * Example: cuts of 0.2 and then 0.3 give 0.5, so 20 max health becomes 10. The old modifier is
     * removed before the new total is added. HealthMinimum tracks the lowest health seen. A zero
     * or negative amount, or a missing attribute, does nothing.
     */
    public static void reduceHealth(LivingEntity target, double amount) {
        var attribute = target.getAttribute(Attributes.MAX_HEALTH);
        if (attribute == null || amount <= 0.0D) {
            return;
        }
        CompoundTag d = data(target);
        if (!d.contains("HealthMinimum")) {
            d.putFloat("HealthMinimum", target.getHealth());
        }
        double total = Math.min(0.95D, Math.max(0.0D, d.getDouble("HealthReduction") + amount));
        d.putDouble("HealthReduction", total);
        d.putLong("RestoreAt", SkillCooldownHelper.now(target) + Math.max(1, RoverConfig.INJECTOR_RESTORE_DELAY));
        attribute.removeModifier(HEALTH_MODIFIER);
        attribute.addTransientModifier(new AttributeModifier(HEALTH_MODIFIER, -total, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        target.setHealth(Math.min(target.getHealth(), target.getMaxHealth()));
        d.putFloat("HealthMinimum", Math.min(d.getFloat("HealthMinimum"), target.getHealth()));
    }

    /**
     * Restores the transient modifier if it has gone missing while a reduction is still active.
     */
    public static void tickHealth(LivingEntity target) {
        if (!target.getPersistentData().contains(ROOT)) {
            return;
        }
        CompoundTag d = data(target);
        if (!d.contains("HealthMinimum")) {
            return;
        }
        var attribute = target.getAttribute(Attributes.MAX_HEALTH);
        if (attribute != null && attribute.getModifier(HEALTH_MODIFIER) == null && SkillCooldownHelper.now(target) < d.getLong("RestoreAt")) {
            double reduction = Math.max(0.0D, Math.min(0.95D, d.getDouble("HealthReduction")));
            attribute.addTransientModifier(new AttributeModifier(HEALTH_MODIFIER, -reduction, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            target.setHealth(Math.min(target.getHealth(), target.getMaxHealth()));
        }
        // Health cannot climb back above the lowest value reached while reduced
        float minimum = Math.min(d.getFloat("HealthMinimum"), target.getHealth());
        d.putFloat("HealthMinimum", minimum);
        // Once RestoreAt passes, the modifier and keys are dropped but this tick's clamp still
        // applies; with HealthMinimum gone, the next tick returns early and health can rise again.
        if (SkillCooldownHelper.now(target) >= d.getLong("RestoreAt")) {
            if (attribute != null) {
                attribute.removeModifier(HEALTH_MODIFIER);
            }
            d.remove("HealthMinimum");
            d.remove("HealthReduction");
            d.remove("RestoreAt");
        }
        if (target.getHealth() > minimum) {
            target.setHealth(minimum);
        }
    }

    /**
     * Returning true cancels the death. Generic kills and the downed timeout's own kill always
     * pass through.
     */
    public static boolean preventDeath(LivingEntity entity, DamageSource source) {
        if (executingDeath(entity) || source.is(DamageTypes.GENERIC_KILL)) {
            return false;
        }
        var secondChance = entity.getEffect(ModEffects.ROVER_SECOND_CHANCE);
        // Second chance applies only when not downed. It spends one stack, keeping the same
        // remaining duration and one lower amplifier, and heals to TOTEM_HEALTH (at least 1,
        // capped at max health).
        if (!isDowned(entity) && secondChance != null) {
            var amplifier = secondChance.getAmplifier();
            int duration = secondChance.getDuration();
            entity.removeEffect(ModEffects.ROVER_SECOND_CHANCE);
            if (amplifier > 0) {
                entity.addEffect(new MobEffectInstance(ModEffects.ROVER_SECOND_CHANCE, duration, amplifier - 1));
            }
            entity.setHealth((float) Math.min(entity.getMaxHealth(), Math.max(1.0D, RoverConfig.TOTEM_HEALTH)));
            entity.addEffect(new MobEffectInstance(MobEffects.REGENERATION, Math.max(1, RoverConfig.TOTEM_REGEN_DURATION), 1));
            entity.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, Math.max(1, RoverConfig.TOTEM_ABSORPTION_DURATION), 1));
            entity.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, Math.max(1, RoverConfig.TOTEM_FIRE_RESISTANCE_DURATION)));
            entity.level().broadcastEntityEvent(entity, (byte) 35);
            return true;
        }
        // Reached only without a second chance, so for a player who is not downed this means
        // Purified is active. Health is set to full, and tickDowned applies the downed effects at
        // once.
        if (entity instanceof ServerPlayer player && !isDowned(player) && hasProtection(player)) {
            data(player).putLong("DownedUntil", SkillCooldownHelper.now(player) + Math.max(1, RoverConfig.DOWNED_DURATION));
            data(player).putInt("Tool", 0);
            player.setHealth(Math.max(1.0F, player.getMaxHealth()));
            tickDowned(player);
            sync(player);
            return true;
        }
        return false;
    }

    /**
     * Starts the timer if it is missing. On expiry it flags ExecutingDeath and then deals a
     * generic kill so preventDeath does not cancel it. The movement penalty, a fraction clamped to
     * 0..1, is added once, while item use, sprinting and open containers are stopped every tick.
     */
    private static void tickDowned(ServerPlayer player) {
        CompoundTag d = data(player);
        if (d.getLong("DownedUntil") <= 0L) {
            d.putLong("DownedUntil", SkillCooldownHelper.now(player) + Math.max(1, RoverConfig.DOWNED_DURATION));
        }
        int left = remaining(player, "DownedUntil");
        if (left <= 0) {
            d.putBoolean("ExecutingDeath", true);
            d.remove("DownedUntil");
            player.removeEffect(ModEffects.ROVER_DOWNED);
            player.hurt(player.damageSources().genericKill(), Float.MAX_VALUE);
            return;
        }
        if (!player.hasEffect(ModEffects.ROVER_DOWNED)) {
            player.addEffect(new MobEffectInstance(ModEffects.ROVER_DOWNED, left));
        }
        var attribute = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (attribute != null && attribute.getModifier(MOVE_MODIFIER) == null) {
            attribute.addTransientModifier(new AttributeModifier(MOVE_MODIFIER, -Math.max(0.0D, Math.min(1.0D, RoverConfig.DOWNED_MOVE_REDUCTION)), AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
        player.stopUsingItem();
        player.setSprinting(false);
        if (player.containerMenu != player.inventoryMenu) {
            player.closeContainer();
        }
    }

    /**
     * setPlayable also puts out fire and heals fully; without it only the downed state is removed.
     */
    public static void clearDowned(ServerPlayer player, boolean setPlayable) {
        data(player).remove("DownedUntil");
        data(player).remove("RescueTicks");
        player.removeEffect(ModEffects.ROVER_DOWNED);
        var attribute = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (attribute != null) {
            attribute.removeModifier(MOVE_MODIFIER);
        }
        if (setPlayable) {
            player.clearFire();
            player.setHealth(player.getMaxHealth());
        }
        sync(player);
    }

    /**
     * A downed rover targets itself first; otherwise it picks the nearest downed player it may
     * rescue within RESCUE_RADIUS. Sneaking must be held on consecutive ticks, and releasing it,
     * losing the target or switching to another target resets progress. Example: with RESCUE_TICKS
     * at 60, sixty sneaking ticks revive an ally.
     */
    private static void tickRescue(ServerPlayer rover) {
        CompoundTag d = data(rover);
        ServerPlayer target = isDowned(rover) ? rover : rover.serverLevel().players().stream()
                .filter(other -> other != rover && isDowned(other) && DealtTeamManager.canRescue(rover, other))
                .filter(other -> other.distanceToSqr(rover) <= RoverConfig.RESCUE_RADIUS * RoverConfig.RESCUE_RADIUS)
                .min(Comparator.comparingDouble(rover::distanceToSqr))
                .orElse(null);
        if (!rover.isShiftKeyDown() || target == null || !rover.isAlive()) {
            d.putInt("RescueTicks", 0);
            d.remove("RescueTarget");
            return;
        }
        if (!d.hasUUID("RescueTarget") || !d.getUUID("RescueTarget").equals(target.getUUID())) {
            d.putInt("RescueTicks", 0);
            d.putUUID("RescueTarget", target.getUUID());
        }
        int ticks = d.getInt("RescueTicks") + 1;
        d.putInt("RescueTicks", ticks);
        if (ticks >= Math.max(1, target == rover ? RoverConfig.SELF_RESCUE_TICKS : RoverConfig.RESCUE_TICKS)) {
            clearDowned(target, true);
            d.putInt("RescueTicks", 0);
            rover.displayClientMessage(Component.translatable("message.dealt_force_skills.rover.rescued"), true);
        }
    }

    /**
     * The dog is discarded directly rather than through finishDog. Removing the root drops every
     * key, so charges are seeded again on the next initialize. The final sync goes through data,
     * which recreates an empty root, so the client receives zeroed values.
     */
    public static void cleanup(ServerPlayer player) {
        PlayerReviveCompat.clearRoverBleeding(player);
        RoverWolfEntity dog = dog(player);
        if (dog != null) {
            dog.discard();
        }
        clearDowned(player, false);
        var attribute = player.getAttribute(Attributes.MAX_HEALTH);
        if (attribute != null) {
            attribute.removeModifier(HEALTH_MODIFIER);
        }
        player.removeEffect(ModEffects.ROVER_PURIFIED);
        player.removeEffect(ModEffects.ROVER_SECOND_CHANCE);
        player.removeEffect(ModEffects.ROVER_VULNERABLE);
        player.getPersistentData().remove(ROOT);
        sync(player);
    }

    /**
     * A missing key reads as 0, which is passed to remainingTicks.
     */
    public static int remaining(LivingEntity entity, String key) {
        return SkillCooldownHelper.remainingTicks(data(entity).getLong(key), SkillCooldownHelper.now(entity));
    }

    /**
     * Passing null as the player plays the sound for everyone nearby, including the player.
     */
    public static void sound(ServerPlayer player, SoundEvent sound) {
        player.level().playSound(null, player.blockPosition(), sound, SoundSource.PLAYERS, 0.85F, 1.0F);
    }

    /**
     * RescueRequired shows the self-rescue count while downed. Markers are sent only to rovers and
     * list every other downed player they may rescue in the same level. Synced records whether
     * tick should keep syncing.
     */
    public static void sync(ServerPlayer player) {
        CompoundTag d = data(player);
        CompoundTag out = new CompoundTag();
        out.putInt("Tool", d.getInt("Tool"));
        out.putBoolean("Bounce", d.getBoolean("Bounce"));
        out.putInt("Smoke", d.getInt("Smoke"));
        out.putInt("Injector", d.getInt("Injector"));
        out.putInt("SmokeMax", Math.max(1, RoverConfig.SMOKE_CHARGES));
        out.putInt("InjectorMax", Math.max(1, RoverConfig.INJECTOR_CHARGES));
        out.putInt("SmokeCooldown", remaining(player, "SmokeNext"));
        out.putInt("InjectorCooldown", remaining(player, "InjectorNext"));
        out.putInt("CoreCooldown", remaining(player, "CoreUntil"));
        out.putInt("Downed", remaining(player, "DownedUntil"));
        out.putInt("Rescue", d.getInt("RescueTicks"));
        out.putInt("RescueRequired", isDowned(player) ? Math.max(1, RoverConfig.SELF_RESCUE_TICKS) : Math.max(1, RoverConfig.RESCUE_TICKS));
        out.putInt("DogTicks", d.getBoolean("DogActive") ? remaining(player, "DogUntil") : 0);
        if (d.contains("Waypoint")) {
            out.put("Waypoint", d.getCompound("Waypoint").copy());
        }
        ListTag markers = new ListTag();
        if (isRover(player)) {
            for (ServerPlayer ally : player.serverLevel().players()) {
                if (ally != player && isDowned(ally) && DealtTeamManager.canRescue(player, ally)) {
                    markers.add(marker(ally.position(), "downed"));
                }
            }
        }
        out.put("Markers", markers);
        NetworkHandler.sendToPlayer(new S2C_RoverState(out), player);
        HeldToolVisualSync.sync(player);
        d.putBoolean("Synced", isRover(player) || isDowned(player));
    }

    /**
     * Builds one map marker: its position plus a kind label.
     */
    private static CompoundTag marker(Vec3 pos, String kind) {
        CompoundTag tag = new CompoundTag();
        tag.putDouble("X", pos.x);
        tag.putDouble("Y", pos.y);
        tag.putDouble("Z", pos.z);
        tag.putString("Kind", kind);
        return tag;
    }
}
