// Stand-in for Minecraft: net.minecraft.world.effect.MobEffect, written from the calls of this project; not the real class.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;

import it.unimi.dsi.fastutil.ints.Int2DoubleFunction;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/** An effect kind: its category, its colour and the attribute modifiers it puts on while active. */
public class MobEffect {
    /**
     * Keeps one modifier template per attribute (a repeat add replaces it); addAttributeModifiers
     * swaps in a transient modifier sized by amplifier, removeAttributeModifiers drops it by id,
     * and the double overload scales amount by amplifier + 1, so 0.2 at amplifier 2 gives 0.6.
     */
    private final MobEffectCategory category;
    private final int color;
    private final Map<Holder<Attribute>, ModifierTemplate> attributeModifiers = new LinkedHashMap<>();

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public MobEffectCategory getCategory() { return category; }
    public boolean isInstantenous() { return false; }

    public MobEffect addAttributeModifier(Holder<Attribute> attribute, ResourceLocation id,
                                          AttributeModifier.Operation operation, Int2DoubleFunction amount) {
        attributeModifiers.put(attribute, new ModifierTemplate(id, operation, amount));
        return this;
    }

    public MobEffect addAttributeModifier(Holder<Attribute> attribute, ResourceLocation id, double amount,
                                          AttributeModifier.Operation operation) {
        return addAttributeModifier(attribute, id, operation, amplifier -> amount * (amplifier + 1));
    }

    /** Runs on the ticks shouldApplyEffectTickThisTick picks; false removes the effect. */
    public boolean applyEffectTick(LivingEntity entity, int amplifier) { return true; }

    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return false; }

    /** Called once when the effect starts on an entity. */
    public void onEffectStarted(LivingEntity entity, int amplifier) {
    }

    public void addAttributeModifiers(LivingEntity entity, int amplifier) {
        for (Map.Entry<Holder<Attribute>, ModifierTemplate> e : attributeModifiers.entrySet()) {
            AttributeInstance instance = entity.getAttribute(e.getKey());
            if (instance == null) continue;
            instance.removeModifier(e.getValue().id());
            instance.addTransientModifier(new AttributeModifier(e.getValue().id(), e.getValue().amount().get(amplifier), e.getValue().operation()));
        }
    }

    public void removeAttributeModifiers(LivingEntity entity) {
        for (Map.Entry<Holder<Attribute>, ModifierTemplate> e : attributeModifiers.entrySet()) {
            AttributeInstance instance = entity.getAttribute(e.getKey());
            if (instance != null) instance.removeModifier(e.getValue().id());
        }
    }

    private record ModifierTemplate(ResourceLocation id, AttributeModifier.Operation operation, Int2DoubleFunction amount) {
    }
}
