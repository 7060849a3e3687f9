/*
 * Holds the rover character's tunable numbers as public static volatile fields. Each one is set
 * through bind, which gets the field's own name and a supplier that reads a characters.rover.* key
 * via intValue or doubleValue with a default. Other code reads the fields directly, as RoverEvents
 * does with the vulnerability, downed-damage and smoke-radius values. Because the fields are
 * volatile and not final, a new value written to one is seen by the next read on any thread.
 */
package com.brirono.dealt_force_skills.character.rover;

import static com.brirono.dealt_force_skills.config.DealtForceConfig.bind;
import static com.brirono.dealt_force_skills.config.DealtForceConfig.doubleValue;
import static com.brirono.dealt_force_skills.config.DealtForceConfig.intValue;

public final class RoverConfig {
    /**
     * Integer settings go through intValue and fractional ones through doubleValue. A field's Java
     * type must match the getter its supplier calls.
     */
    public static volatile int SMOKE_COOLDOWN = bind("SMOKE_COOLDOWN", () -> intValue("characters.rover.smoke_cooldown", 600));
    public static volatile int SMOKE_CHARGES = bind("SMOKE_CHARGES", () -> intValue("characters.rover.smoke_charges", 2));
    public static volatile int SMOKE_DURATION = bind("SMOKE_DURATION", () -> intValue("characters.rover.smoke_duration", 300));
    /**
     * RoverEvents.target grows the box spanning a mob and its new target by this much on every
     * side when it looks for smoke fields. With the default 5.0, fields centred up to that far
     * outside the pair are still found.
     */
    public static volatile double SMOKE_RADIUS = bind("SMOKE_RADIUS", () -> doubleValue("characters.rover.smoke_radius", 5.0));
    public static volatile double SMOKE_MOB_FRACTION = bind("SMOKE_MOB_FRACTION", () -> doubleValue("characters.rover.smoke_mob_fraction", 0.04));
    /**
     * RoverEvents.damage multiplies incoming damage by 1 + max(0, this) while the target has
     * ROVER_VULNERABLE. With the default 0.5, a hit of 10 becomes 15. A negative value is clamped
     * to 0 and leaves damage unchanged.
     */
    public static volatile double SMOKE_VULNERABILITY = bind("SMOKE_VULNERABILITY", () -> doubleValue("characters.rover.smoke_vulnerability", 0.5));
    public static volatile int SMOKE_VULNERABILITY_DURATION = bind("SMOKE_VULNERABILITY_DURATION", () -> intValue("characters.rover.smoke_vulnerability_duration", 300));
    public static volatile int SMOKE_DEBUFF_DURATION = bind("SMOKE_DEBUFF_DURATION", () -> intValue("characters.rover.smoke_debuff_duration", 40));
    public static volatile int SMOKE_NAUSEA_AMPLIFIER = bind("SMOKE_NAUSEA_AMPLIFIER", () -> intValue("characters.rover.smoke_nausea_amplifier", 2));
    public static volatile int WITHER_AMPLIFIER = bind("WITHER_AMPLIFIER", () -> intValue("characters.rover.wither_amplifier", 1));
    public static volatile int INJECTOR_COOLDOWN = bind("INJECTOR_COOLDOWN", () -> intValue("characters.rover.injector_cooldown", 700));
    public static volatile int INJECTOR_CHARGES = bind("INJECTOR_CHARGES", () -> intValue("characters.rover.injector_charges", 2));
    public static volatile double INJECTOR_DAMAGE = bind("INJECTOR_DAMAGE", () -> doubleValue("characters.rover.injector_damage", 8.0));
    public static volatile double INJECTOR_DIRECT_REDUCTION = bind("INJECTOR_DIRECT_REDUCTION", () -> doubleValue("characters.rover.injector_direct_reduction", 0.4));
    public static volatile double INJECTOR_TICK_REDUCTION = bind("INJECTOR_TICK_REDUCTION", () -> doubleValue("characters.rover.injector_tick_reduction", 0.08));
    public static volatile int INJECTOR_DURATION = bind("INJECTOR_DURATION", () -> intValue("characters.rover.injector_duration", 60));
    public static volatile double INJECTOR_RADIUS = bind("INJECTOR_RADIUS", () -> doubleValue("characters.rover.injector_radius", 3.0));
    public static volatile int INJECTOR_RESTORE_DELAY = bind("INJECTOR_RESTORE_DELAY", () -> intValue("characters.rover.injector_restore_delay", 20));
    public static volatile int INJECTOR_SLOW_AMPLIFIER = bind("INJECTOR_SLOW_AMPLIFIER", () -> intValue("characters.rover.injector_slow_amplifier", 2));
    public static volatile double INJECTOR_SPEED = bind("INJECTOR_SPEED", () -> doubleValue("characters.rover.injector_speed", 2.2));
    public static volatile int PROTECTION_DURATION = bind("PROTECTION_DURATION", () -> intValue("characters.rover.protection_duration", 1200));
    public static volatile double TOTEM_HEALTH = bind("TOTEM_HEALTH", () -> doubleValue("characters.rover.totem_health", 1.0));
    public static volatile int TOTEM_REGEN_DURATION = bind("TOTEM_REGEN_DURATION", () -> intValue("characters.rover.totem_regen_duration", 900));
    public static volatile int TOTEM_ABSORPTION_DURATION = bind("TOTEM_ABSORPTION_DURATION", () -> intValue("characters.rover.totem_absorption_duration", 100));
    public static volatile int TOTEM_FIRE_RESISTANCE_DURATION = bind("TOTEM_FIRE_RESISTANCE_DURATION", () -> intValue("characters.rover.totem_fire_resistance_duration", 800));
    public static volatile int DOWNED_DURATION = bind("DOWNED_DURATION", () -> intValue("characters.rover.downed_duration", 1500));
    public static volatile double DOWNED_MOVE_REDUCTION = bind("DOWNED_MOVE_REDUCTION", () -> doubleValue("characters.rover.downed_move_reduction", 0.7));
    /**
     * RoverEvents.damage scales a downed entity's incoming damage by max(0, 1 − this). The default
     * 0.5 turns 10 into 5, and any value of 1 or more drops the damage to 0. When the entity is
     * also vulnerable, both factors apply: 10 × 1.5 × 0.5 = 7.5.
     */
    public static volatile double DOWNED_DAMAGE_REDUCTION = bind("DOWNED_DAMAGE_REDUCTION", () -> doubleValue("characters.rover.downed_damage_reduction", 0.5));
    public static volatile int RESCUE_TICKS = bind("RESCUE_TICKS", () -> intValue("characters.rover.rescue_ticks", 121));
    public static volatile int SELF_RESCUE_TICKS = bind("SELF_RESCUE_TICKS", () -> intValue("characters.rover.self_rescue_ticks", 60));
    public static volatile double RESCUE_RADIUS = bind("RESCUE_RADIUS", () -> doubleValue("characters.rover.rescue_radius", 2.0));
    public static volatile double TEAM_DOWNED_BONUS = bind("TEAM_DOWNED_BONUS", () -> doubleValue("characters.rover.team_downed_bonus", 0.5));
    public static volatile int CORE_COOLDOWN = bind("CORE_COOLDOWN", () -> intValue("characters.rover.core_cooldown", 1500));
    public static volatile int CORE_DURATION = bind("CORE_DURATION", () -> intValue("characters.rover.core_duration", 900));
    public static volatile double DOG_HEALTH_MULTIPLIER = bind("DOG_HEALTH_MULTIPLIER", () -> doubleValue("characters.rover.dog_health_multiplier", 1.5));
    public static volatile double DOG_DAMAGE = bind("DOG_DAMAGE", () -> doubleValue("characters.rover.dog_damage", 8.0));
    public static volatile double DOG_TARGET_RANGE = bind("DOG_TARGET_RANGE", () -> doubleValue("characters.rover.dog_target_range", 50.0));
    public static volatile int DOG_REVEAL_DURATION = bind("DOG_REVEAL_DURATION", () -> intValue("characters.rover.dog_reveal_duration", 40));
    public static volatile double DOG_INJURY_CHANCE = bind("DOG_INJURY_CHANCE", () -> doubleValue("characters.rover.dog_injury_chance", 0.5));
    public static volatile int DOG_INJURY_DURATION = bind("DOG_INJURY_DURATION", () -> intValue("characters.rover.dog_injury_duration", 1200));
    public static volatile double COMMAND_RANGE = bind("COMMAND_RANGE", () -> doubleValue("characters.rover.command_range", 128.0));
    /**
     * Low and high speed and lift come as pairs of doubles. These four are read only outside the
     * code here.
     */
    public static volatile double SMOKE_LOW_SPEED = bind("SMOKE_LOW_SPEED", () -> doubleValue("characters.rover.smoke_low_speed", 1.1));
    public static volatile double SMOKE_HIGH_SPEED = bind("SMOKE_HIGH_SPEED", () -> doubleValue("characters.rover.smoke_high_speed", 1.8));
    public static volatile double SMOKE_LOW_LIFT = bind("SMOKE_LOW_LIFT", () -> doubleValue("characters.rover.smoke_low_lift", 0.08));
    public static volatile double SMOKE_HIGH_LIFT = bind("SMOKE_HIGH_LIFT", () -> doubleValue("characters.rover.smoke_high_lift", 0.34));
    public static volatile int HOLD_TICKS = bind("HOLD_TICKS", () -> intValue("characters.rover.hold_ticks", 8));

    /**
     * Never instantiated; every value lives in the static fields above.
     */
    private RoverConfig() {
    }
}
