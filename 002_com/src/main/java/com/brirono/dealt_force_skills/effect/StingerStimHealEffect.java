/*
 * Beneficial effect that strips every harmful effect on each tick and, on the server, heals once a
 * second by a fraction of max health scaled by level.
 */
package com.brirono.dealt_force_skills.effect;

import com.brirono.dealt_force_skills.character.stinger.StingerStateManager;

import java.util.ArrayList;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public class StingerStimHealEffect extends MobEffect {
    public StingerStimHealEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x37E66A);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return true;
    }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        // Iterates over a copy because removeEffect changes the active-effect collection being
        // looped over.
        for (MobEffectInstance effect : new ArrayList<>(entity.getActiveEffects())) {
            if (effect.getEffect().value().getCategory() == MobEffectCategory.HARMFUL) {
                entity.removeEffect(effect.getEffect());
            }
        }
        if (!entity.level().isClientSide && entity.getHealth() > 0 && entity.tickCount % 20 == 0) {
            float healRatio = Math.max(0.0F, StingerStateManager.STIM_HEAL_PER_SECOND_FRACTION);
            // The fraction is clamped to at least 0; for example, max health 20, a fraction of
            // 0.05 and amplifier 1 heal 20 × 0.05 × 2 = 2 each second.
            entity.heal(entity.getMaxHealth() * healRatio * (amplifier + 1));
        }
        return true;
    }
}
