/*
 * Registers every status effect of the mod into MOB_EFFECTS, each id and category fixed at its
 * field. Four effects use their own class through a constructor reference. The rest go through two
 * helpers, rover for RoverEffect and plain for the private PlainEffect, which capture the category
 * in a supplier and pass the shared COLOR. Suppliers run only when the register fires, so a
 * holder's get() works only after registration.
 */
package com.brirono.dealt_force_skills.registry;

import com.brirono.dealt_force_skills.effect.CorrosionEffect;
import com.brirono.dealt_force_skills.effect.ManbaBlindedEffect;
import com.brirono.dealt_force_skills.effect.NoxDelayedWoundEffect;
import com.brirono.dealt_force_skills.effect.RoverEffect;
import com.brirono.dealt_force_skills.effect.StingerStimHealEffect;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's effects. Each id is the lower-case field name. Effects with a class of their own use it;
 * every other effect is a plain marker whose category follows its name (a downing, injury,
 * blinding or interference harms; a boost, stealth or healing helps).
 */
public final class ModEffects {
    private ModEffects() {
    }

    /**
     * Must stay above every holder field: static fields initialise top to bottom, and each
     * register call below reads this one.
     */
    public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(Registries.MOB_EFFECT, "dealt_force_skills");

    /**
     * Shared by all rover and plain effects; as a compile-time constant it is inlined, so its
     * place among the fields does not matter.
     */
    private static final int COLOR = 0x00FFFFFF;

    /**
     * These four are built by no-argument constructors, so their category and color are set inside
     * those classes.
     */
    public static final DeferredHolder<MobEffect, CorrosionEffect> CORROSION =
            MOB_EFFECTS.register("corrosion", CorrosionEffect::new);
    public static final DeferredHolder<MobEffect, NoxDelayedWoundEffect> NOX_DELAYED_WOUND =
            MOB_EFFECTS.register("nox_delayed_wound", NoxDelayedWoundEffect::new);
    public static final DeferredHolder<MobEffect, ManbaBlindedEffect> MANBA_BLINDED =
            MOB_EFFECTS.register("manba_blinded", ManbaBlindedEffect::new);
    public static final DeferredHolder<MobEffect, StingerStimHealEffect> STINGER_STIM_HEAL =
            MOB_EFFECTS.register("stinger_stim_heal", StingerStimHealEffect::new);

    /**
     * The four rover effects share one class and differ only in the category passed in: two harm
     * and two help.
     */
    public static final DeferredHolder<MobEffect, RoverEffect> ROVER_DOWNED = rover("rover_downed", MobEffectCategory.HARMFUL);
    public static final DeferredHolder<MobEffect, RoverEffect> ROVER_VULNERABLE = rover("rover_vulnerable", MobEffectCategory.HARMFUL);
    public static final DeferredHolder<MobEffect, RoverEffect> ROVER_PURIFIED = rover("rover_purified", MobEffectCategory.BENEFICIAL);
    public static final DeferredHolder<MobEffect, RoverEffect> ROVER_SECOND_CHANCE = rover("rover_second_chance", MobEffectCategory.BENEFICIAL);

    /**
     * Each name must be unique within MOB_EFFECTS, since DeferredRegister rejects a name it has
     * already registered.
     */
    public static final DeferredHolder<MobEffect, MobEffect> ABDOMEN_INJURY = plain("abdomen_injury", MobEffectCategory.HARMFUL);
    public static final DeferredHolder<MobEffect, MobEffect> CHEST_INJURY = plain("chest_injury", MobEffectCategory.HARMFUL);
    /**
     * The only marker registered as NEUTRAL.
     */
    public static final DeferredHolder<MobEffect, MobEffect> BURNING_HEART = plain("burning_heart", MobEffectCategory.NEUTRAL);
    public static final DeferredHolder<MobEffect, MobEffect> DEPARTMENT_CONCEALMENT = plain("department_concealment", MobEffectCategory.BENEFICIAL);
    public static final DeferredHolder<MobEffect, MobEffect> HACKCLAW_INTERFERENCE = plain("hackclaw_interference", MobEffectCategory.HARMFUL);
    public static final DeferredHolder<MobEffect, MobEffect> HEARING_AMPLIFICATION = plain("hearing_amplification", MobEffectCategory.BENEFICIAL);
    public static final DeferredHolder<MobEffect, MobEffect> MORSE_FLASH_BLIND = plain("morse_flash_blind", MobEffectCategory.HARMFUL);
    public static final DeferredHolder<MobEffect, MobEffect> NOX_STEALTH = plain("nox_stealth", MobEffectCategory.BENEFICIAL);
    public static final DeferredHolder<MobEffect, MobEffect> N_TWO_DISRUPTED = plain("n_two_disrupted", MobEffectCategory.HARMFUL);
    public static final DeferredHolder<MobEffect, MobEffect> RAPTOR_ACTION_PAUSE = plain("raptor_action_pause", MobEffectCategory.HARMFUL);
    public static final DeferredHolder<MobEffect, MobEffect> RAPTOR_ELECTROMAGNETIC_INTERFERENCE = plain("raptor_electromagnetic_interference", MobEffectCategory.HARMFUL);
    public static final DeferredHolder<MobEffect, MobEffect> SONIC_SHOCK = plain("sonic_shock", MobEffectCategory.HARMFUL);
    public static final DeferredHolder<MobEffect, MobEffect> STAMINA_BOOST = plain("stamina_boost", MobEffectCategory.BENEFICIAL);
    public static final DeferredHolder<MobEffect, MobEffect> STAMINA_CAPACITY = plain("stamina_capacity", MobEffectCategory.BENEFICIAL);
    public static final DeferredHolder<MobEffect, MobEffect> STINGER_DOWNED = plain("stinger_downed", MobEffectCategory.HARMFUL);
    public static final DeferredHolder<MobEffect, MobEffect> STINGER_STIM_SUPPRESSION = plain("stinger_stim_suppression", MobEffectCategory.HARMFUL);
    public static final DeferredHolder<MobEffect, MobEffect> STUN = plain("stun", MobEffectCategory.HARMFUL);
    public static final DeferredHolder<MobEffect, MobEffect> TEMPEST_DISARMED = plain("tempest_disarmed", MobEffectCategory.HARMFUL);
    public static final DeferredHolder<MobEffect, MobEffect> TOXIK_ADRENALINE = plain("toxik_adrenaline", MobEffectCategory.BENEFICIAL);
    public static final DeferredHolder<MobEffect, MobEffect> TOXIK_FIREFLY_INTERFERENCE = plain("toxik_firefly_interference", MobEffectCategory.HARMFUL);
    public static final DeferredHolder<MobEffect, MobEffect> TOXIK_TEAR_GAS_BLIND = plain("toxik_tear_gas_blind", MobEffectCategory.HARMFUL);
    public static final DeferredHolder<MobEffect, MobEffect> UNDEAD_TRUE_INVISIBILITY = plain("undead_true_invisibility", MobEffectCategory.BENEFICIAL);
    public static final DeferredHolder<MobEffect, MobEffect> VLINDER_HEALING_DUST = plain("vlinder_healing_dust", MobEffectCategory.BENEFICIAL);
    public static final DeferredHolder<MobEffect, MobEffect> VLINDER_MEDICAL_WASTE_INTERFERENCE = plain("vlinder_medical_waste_interference", MobEffectCategory.HARMFUL);
    public static final DeferredHolder<MobEffect, MobEffect> VLINDER_VITAL_DOWNED = plain("vlinder_vital_downed", MobEffectCategory.HARMFUL);
    public static final DeferredHolder<MobEffect, MobEffect> WEBBED = plain("webbed", MobEffectCategory.HARMFUL);

    /**
     * Each call makes a new supplier, so every name gets its own RoverEffect instance with the
     * given category.
     */
    private static DeferredHolder<MobEffect, RoverEffect> rover(String name, MobEffectCategory category) {
        return MOB_EFFECTS.register(name, () -> new RoverEffect(category, COLOR));
    }

    /**
     * Same pattern as rover; the lambda captures the category so the effect is built only when the
     * register fires.
     */
    private static DeferredHolder<MobEffect, MobEffect> plain(String name, MobEffectCategory category) {
        return MOB_EFFECTS.register(name, () -> new PlainEffect(category));
    }

    /** An effect with no behaviour of its own; what it does is read off it by the code that checks for it. */
    private static final class PlainEffect extends MobEffect {
        /**
         * Private, so only plain creates one; the category sets how the game classes the effect,
         * and COLOR its color.
         */
        private PlainEffect(MobEffectCategory category) {
            super(category, COLOR);
        }
    }
}
