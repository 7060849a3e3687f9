/*
 * Plain mob effect whose category and color are chosen by the caller, with no behavior of its own.
 */
package com.brirono.dealt_force_skills.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class RoverEffect extends MobEffect {
    public RoverEffect(MobEffectCategory category, int effectColor) {
        super(category, effectColor);
    }
}
