/*
 * Computes a multiplier from a living entity's hearing-amplification effect level, falling back to
 * 1.0 for a null entity or one without the effect.
 */
package com.brirono.dealt_force_skills.util;

import com.brirono.dealt_force_skills.registry.ModEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public final class HearingRangeHelper {

    private HearingRangeHelper() {
    }

    public static double multiplier(LivingEntity listener) {
        if (listener == null) {
            return 1.0;
        }
        MobEffectInstance effect = listener.getEffect(ModEffects.HEARING_AMPLIFICATION);
        // Each amplifier step adds 10 percent: amplifier 0 gives 1.1, amplifier 2 gives 1.3.
        return effect == null ? 1.0 : 1.0 + 0.1 * (effect.getAmplifier() + 1);
    }
}
