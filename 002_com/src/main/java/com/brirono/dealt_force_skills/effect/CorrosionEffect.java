/*
 * Neutral effect that cuts movement speed by a quarter at every level: the ADD_MULTIPLIED_TOTAL
 * modifier of -0.25 ignores the amplifier, so a speed of 0.1 becomes 0.075.
 */
package com.brirono.dealt_force_skills.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class CorrosionEffect extends MobEffect {
    public CorrosionEffect() {
        super(MobEffectCategory.NEUTRAL, 0x00FFFFFF);
        addAttributeModifier(
                Attributes.MOVEMENT_SPEED,
                ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "effect.corrosion.movement_speed"),
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL,
                amplifier -> -0.25D
        );
    }
}
