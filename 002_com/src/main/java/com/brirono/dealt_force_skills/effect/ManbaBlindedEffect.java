/*
 * Neutral effect that, on every tick while active, stops mobs from keeping targets, and from
 * amplifier 1 up also slows movement.
 */
package com.brirono.dealt_force_skills.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;

public class ManbaBlindedEffect extends MobEffect {
    private static final ResourceLocation LIGHT_WARRIOR_SLOW_ID = ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "effect.manba_blinded.movement_speed");

    public ManbaBlindedEffect() {
        super(MobEffectCategory.NEUTRAL, 0x00FFFFFF);
        // The slow grows with level: amplifier 0 gives 0, 1 gives -0.4 and 2 gives -0.6 as a total
        // multiplier, so at amplifier 4 the -1.0 modifier brings speed to zero.
        addAttributeModifier(
                Attributes.MOVEMENT_SPEED,
                LIGHT_WARRIOR_SLOW_ID,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL,
                amplifier -> amplifier >= 1 ? -0.2D * (amplifier + 1) : 0.0D
        );
    }

    @Override
    public boolean applyEffectTick(LivingEntity livingEntity, int amplifier) {
        suppressHostileTargeting(livingEntity);
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // Runs on every tick, so targets are cleared continuously rather than at intervals.
        return true;
    }

    public static void suppressHostileTargeting(LivingEntity livingEntity) {
        if (livingEntity.level().isClientSide || !(livingEntity instanceof Mob mob)) {
            return;
        }

        // Enemies are reset even without a target, other mobs only when they hold one; besides
        // stopping navigation, the hurt-by and last-hurt records are cleared as well.
        if (mob instanceof Enemy || mob.getTarget() != null) {
            mob.setTarget(null);
            mob.getNavigation().stop();
            mob.setLastHurtByMob(null);
            mob.setLastHurtByPlayer(null);
            mob.setLastHurtMob(null);
        }
    }
}
