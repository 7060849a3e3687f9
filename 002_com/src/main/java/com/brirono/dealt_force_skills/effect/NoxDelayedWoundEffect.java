package com.brirono.dealt_force_skills.effect;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * A delayed wound: while it lasts, health cannot rise above the cap set when it was applied.
 */
public class NoxDelayedWoundEffect extends MobEffect {
    private static final String ROOT = "dealt_force_skills.nox_delayed_wound";

    public NoxDelayedWoundEffect() {
        super(MobEffectCategory.HARMFUL, 0x00FFFFFF);
    }

    /**
     * Sets the health cap to the given value, for example the target's health at the moment the
     * wound is (re)applied.
     */
    public static void resetCaps(LivingEntity entity, float health) {
        CompoundTag data = new CompoundTag();
        data.putFloat("HealthCap", health);
        data.putLong("LastTick", entity.level().getGameTime());
        entity.getPersistentData().put(ROOT, data);
    }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        CompoundTag persistent = entity.getPersistentData();
        long now = entity.level().getGameTime();
        // A cap left from an earlier wound (no tick since the last one) does not carry over: a new
        // wound without resetCaps starts from the current health.
        if (!persistent.contains(ROOT) || persistent.getCompound(ROOT).getLong("LastTick") < now - 1) {
            resetCaps(entity, entity.getHealth());
        }
        CompoundTag data = persistent.getCompound(ROOT);
        data.putLong("LastTick", now);
        float cap = data.getFloat("HealthCap");
        if (entity.getHealth() > cap) {
            entity.setHealth(cap);
        }
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // The cap is held on every tick the effect is active.
        return true;
    }
}
