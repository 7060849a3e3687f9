/*
 * Registers a fixed set of default values with DealtForceConfig in one pass. populate calls one of
 * five typed methods (booleanValue, intValue, longValue, floatValue, doubleValue) once per dotted
 * key, passing a literal or a compile-time constant expression. The class holds no fields, so
 * everything it does happens inside DealtForceConfig. Keys are grouped by a leading section word
 * such as work_blocks, characters, client, consumables, summons or shop. The typed method chosen
 * for each key fixes the Java type of its default.
 */
package com.brirono.dealt_force_skills.config;

/**
 * Declared final and given only a private constructor, so the type is never subclassed or
 * instantiated and the static populate method is its only entry point. With no fields of its own,
 * calling populate changes nothing in this class.
 */
public final class GeneratedGameplayDefaults {
    /**
     * Left empty and private so that new GeneratedGameplayDefaults() cannot be written outside
     * this class; nothing inside the class calls it either.
     */
    private GeneratedGameplayDefaults() {
    }

    /**
     * Makes one DealtForceConfig call per key and ignores anything those calls return. It reads no
     * input and branches nowhere, so a second run repeats exactly the same calls with the same
     * arguments; what a repeated key does is decided by DealtForceConfig. Products such as 45 * 20
     * are Java constant expressions folded at compile time. Every int product here stays far below
     * Integer.MAX_VALUE: the largest, 3600 * 20, is 72000.
     */
    public static void populate() {
        // The seven work_blocks switches all default to true and are the first keys registered.
        // Apart from them, the only boolean keys in this method are the two uluru missile switches
        // near the end, which default to false.
        DealtForceConfig.booleanValue("work_blocks.hvk_advanced_standard_template_constructor.enabled", true);
        DealtForceConfig.booleanValue("work_blocks.hvk_advanced_disassembly_beam_emitter.enabled", true);
        DealtForceConfig.booleanValue("work_blocks.hvk_clone_prototype.enabled", true);
        DealtForceConfig.booleanValue("work_blocks.hvk_advanced_treasure_compass.enabled", true);
        DealtForceConfig.booleanValue("work_blocks.interdimensional_block.enabled", true);
        DealtForceConfig.booleanValue("work_blocks.hvk_asara_arena.enabled", true);
        DealtForceConfig.booleanValue("work_blocks.hvk_enchant_infusion.enabled", true);
        // Keys under characters follow characters.<folder>.<manager>.<setting>, and the setting
        // suffix usually names the count's unit, such as _ticks, _charges or _permille.
        // block_max_charges 3 is a plain count with no arithmetic.
        DealtForceConfig.intValue("characters.catdad.cat_dad_state_manager.block_max_charges", 3);
        // 10 * 60 folds to 600, the same number 30 * 20 would give. Most durations in this method
        // use a trailing factor of 20 instead, so compare this key with its neighbours by the
        // folded number rather than by the way it is written.
        DealtForceConfig.intValue("characters.catdad.cat_dad_state_manager.block_recharge_ticks", 10 * 60);
        DealtForceConfig.intValue("characters.catdad.cat_dad_state_manager.block_window_ticks", 60);
        // core_cooldown_ticks folds to 45 * 20 = 900 and downed_ticks to 20 * 20 = 400.
        // block_window_ticks is the bare 60, which equals 3 * 20.
        DealtForceConfig.intValue("characters.catdad.cat_dad_state_manager.core_cooldown_ticks", 45 * 20);
        DealtForceConfig.intValue("characters.catdad.cat_dad_state_manager.downed_ticks", 20 * 20);
        // Effect keys follow effect.<name>.<index>.amplifier and .duration_ticks, where the index
        // is part of the key text. Cat dad uses indices 0 to 3 here. catdad_armor_reduced at 2
        // gets both halves, with a duration of 9 * 20 = 180.
        DealtForceConfig.intValue("characters.catdad.cat_dad_state_manager.effect.catdad_armor_reduced.2.amplifier", 0);
        DealtForceConfig.intValue("characters.catdad.cat_dad_state_manager.effect.catdad_armor_reduced.2.duration_ticks", 9 * 20);
        // catdad_downed gets amplifier defaults at two indices, 0 and 3, but this method registers
        // no duration_ticks key for either index.
        DealtForceConfig.intValue("characters.catdad.cat_dad_state_manager.effect.catdad_downed.0.amplifier", 0);
        DealtForceConfig.intValue("characters.catdad.cat_dad_state_manager.effect.catdad_downed.3.amplifier", 0);
        // catdad_hiss_slow at index 1 pairs amplifier 0 with 15 * 20 = 300 ticks, which is longer
        // than hiss_cooldown_ticks (10 * 20 = 200) further down.
        DealtForceConfig.intValue("characters.catdad.cat_dad_state_manager.effect.catdad_hiss_slow.1.amplifier", 0);
        DealtForceConfig.intValue("characters.catdad.cat_dad_state_manager.effect.catdad_hiss_slow.1.duration_ticks", 15 * 20);
        // empowered_strike_range and hiss_range are separate keys that both default to 14.0D, so
        // changing one literal leaves the other at 14.0D.
        DealtForceConfig.doubleValue("characters.catdad.cat_dad_state_manager.empowered_strike_range", 14.0D);
        // fatal_downed_max_uses is a plain count of 9 with no tick factor. It sits between the
        // timers hiss_cooldown_ticks (200) and self_rescue_ticks (4 * 20 = 80).
        DealtForceConfig.intValue("characters.catdad.cat_dad_state_manager.fatal_downed_max_uses", 9);
        DealtForceConfig.intValue("characters.catdad.cat_dad_state_manager.hiss_cooldown_ticks", 10 * 20);
        DealtForceConfig.doubleValue("characters.catdad.cat_dad_state_manager.hiss_range", 14.0D);
        DealtForceConfig.intValue("characters.catdad.cat_dad_state_manager.self_rescue_ticks", 4 * 20);
        // character_effect_hooks is not inside any single character's folder. Its
        // character_framework effect at index 0 gets amplifier 0 and 2 * 20 = 40 duration ticks.
        DealtForceConfig.intValue("characters.character_effect_hooks.effect.character_framework.0.amplifier", 0);
        DealtForceConfig.intValue("characters.character_effect_hooks.effect.character_framework.0.duration_ticks", 2 * 20);
        // The corps and gambler keys hold only cooldowns. Corps folds to 10 * 20 = 200 and 90 * 20
        // = 1800; the gambler's two actives fold to 80 * 20 = 1600 and 120 * 20 = 2400.
        DealtForceConfig.intValue("characters.corps.corps_state_manager.active_cooldown_ticks", 10 * 20);
        DealtForceConfig.intValue("characters.corps.corps_state_manager.core_cooldown_ticks", 90 * 20);
        DealtForceConfig.intValue("characters.gambler.gambler_state_manager.active1_cooldown_ticks", 80 * 20);
        DealtForceConfig.intValue("characters.gambler.gambler_state_manager.active2_cooldown_ticks", 120 * 20);
        // The four calibration ints line up arithmetically. Starting at 350 permille and taking
        // off the 50 step once for each of the 4 required successes gives 350 - 4 * 50 = 150,
        // exactly calibration_min_window_permille. Editing the base, the step or the required
        // count on its own breaks that equality.
        DealtForceConfig.intValue("characters.department.department_of_transportation_state_manager.calibration_base_window_permille", 350);
        // 3600 * 20 = 72000 is the largest product in this method and fits easily in an int.
        // department_vulnerable's duration and several nikaidou timers use the same expression.
        DealtForceConfig.intValue("characters.department.department_of_transportation_state_manager.calibration_duration_ticks", 3600 * 20);
        DealtForceConfig.intValue("characters.department.department_of_transportation_state_manager.calibration_min_window_permille", 150);
        DealtForceConfig.intValue("characters.department.department_of_transportation_state_manager.calibration_success_required", 4);
        DealtForceConfig.intValue("characters.department.department_of_transportation_state_manager.calibration_window_shrink_per_success", 50);
        // concealment_break_ticks folds to 3 * 20 = 60, while concealment_proximity beside it is a
        // double, 1.5D. The two sit together but go through different typed methods.
        DealtForceConfig.intValue("characters.department.department_of_transportation_state_manager.concealment_break_ticks", 3 * 20);
        DealtForceConfig.doubleValue("characters.department.department_of_transportation_state_manager.concealment_proximity", 1.5D);
        // The core timers fold to 40 for ascend, 100 for cooldown and 200 for countdown.
        // core_calibration_radius is the only double among them, at 24.0D.
        DealtForceConfig.intValue("characters.department.department_of_transportation_state_manager.core_ascend_ticks", 2 * 20);
        DealtForceConfig.doubleValue("characters.department.department_of_transportation_state_manager.core_calibration_radius", 24.0D);
        DealtForceConfig.intValue("characters.department.department_of_transportation_state_manager.core_cooldown_ticks", 5 * 20);
        DealtForceConfig.intValue("characters.department.department_of_transportation_state_manager.core_countdown_ticks", 10 * 20);
        // core_execution_min_amplifier is an int, 2, while core_execution_min_damage is a float,
        // 1000.0F. max_calibration_amplifier further down is 4, so this minimum is half of that
        // cap.
        DealtForceConfig.intValue("characters.department.department_of_transportation_state_manager.core_execution_min_amplifier", 2);
        DealtForceConfig.floatValue("characters.department.department_of_transportation_state_manager.core_execution_min_damage", 1000.0F);
        // The department effect indices are 0, 2, 3, 4, 6, 7 and 8. Only concealment at 4 and
        // movement_speed at 2 get both halves. Vulnerable at 8 gets only a duration, and the four
        // stun entries get only amplifiers, all 0.
        DealtForceConfig.intValue("characters.department.department_of_transportation_state_manager.effect.department_concealment.4.amplifier", 0);
        DealtForceConfig.intValue("characters.department.department_of_transportation_state_manager.effect.department_concealment.4.duration_ticks", 2 * 20);
        // department_vulnerable's duration is the 72000 also used by calibration_duration_ticks,
        // written the same way as 3600 * 20.
        DealtForceConfig.intValue("characters.department.department_of_transportation_state_manager.effect.department_vulnerable.8.duration_ticks", 3600 * 20);
        // movement_speed at index 2 is the only department effect with a non-zero amplifier (1);
        // its duration folds to 10 * 20 = 200.
        DealtForceConfig.intValue("characters.department.department_of_transportation_state_manager.effect.movement_speed.2.amplifier", 1);
        DealtForceConfig.intValue("characters.department.department_of_transportation_state_manager.effect.movement_speed.2.duration_ticks", 10 * 20);
        DealtForceConfig.intValue("characters.department.department_of_transportation_state_manager.effect.stun.0.amplifier", 0);
        DealtForceConfig.intValue("characters.department.department_of_transportation_state_manager.effect.stun.3.amplifier", 0);
        DealtForceConfig.intValue("characters.department.department_of_transportation_state_manager.effect.stun.6.amplifier", 0);
        DealtForceConfig.intValue("characters.department.department_of_transportation_state_manager.effect.stun.7.amplifier", 0);
        // initial_reduction_percent (75), max_vulnerability_percent (90) and the two recovery
        // percents (5 and 3) are whole-number ints. passive_percent_multiplier is the float 0.01F,
        // and multiplying 75 by 0.01F gives 0.75F, the same figure written as a fraction.
        DealtForceConfig.intValue("characters.department.department_of_transportation_state_manager.initial_reduction_percent", 75);
        // laser_cooldown_ticks folds to 6 * 20 = 120, just above the department core cooldown of 5
        // * 20 = 100.
        DealtForceConfig.intValue("characters.department.department_of_transportation_state_manager.laser_cooldown_ticks", 6 * 20);
        DealtForceConfig.intValue("characters.department.department_of_transportation_state_manager.max_calibration_amplifier", 4);
        DealtForceConfig.intValue("characters.department.department_of_transportation_state_manager.max_vulnerability_percent", 90);
        DealtForceConfig.floatValue("characters.department.department_of_transportation_state_manager.passive_percent_multiplier", 0.01F);
        DealtForceConfig.intValue("characters.department.department_of_transportation_state_manager.skill_reduction_recovery_percent", 5);
        DealtForceConfig.intValue("characters.department.department_of_transportation_state_manager.skill_vulnerability_recovery_percent", 3);
        // trap_cooldown_ticks folds to 45 * 20 = 900 and trap_max_charges is 2. trap_search_range
        // (56.0D) is a state-manager key, separate from the placement helper's trap_range of 20.0D
        // below.
        DealtForceConfig.intValue("characters.department.department_of_transportation_state_manager.trap_cooldown_ticks", 45 * 20);
        DealtForceConfig.intValue("characters.department.department_of_transportation_state_manager.trap_max_charges", 2);
        DealtForceConfig.doubleValue("characters.department.department_of_transportation_state_manager.trap_search_range", 56.0D);
        // The department placement helper shares surface_gap 0.025D with the shepherd placement
        // helper further down. Its trap_height 0.36D and trap_width 0.42D are larger than the
        // shepherd's 0.22D and 0.38D.
        DealtForceConfig.doubleValue("characters.department.department_placement_helper.surface_gap", 0.025D);
        DealtForceConfig.doubleValue("characters.department.department_placement_helper.trap_height", 0.36D);
        DealtForceConfig.doubleValue("characters.department.department_placement_helper.trap_range", 20.0D);
        DealtForceConfig.doubleValue("characters.department.department_placement_helper.trap_width", 0.42D);
        // d_wolf_skills holds one skill_hurt damage, 8.0F at index 0, and one _sqr value. 0.04D
        // equals 0.2 squared, which is the form to use when turning a plain distance into this
        // key's value.
        DealtForceConfig.floatValue("characters.dwolf.d_wolf_skills.hurt.0.damage", 8.0F);
        DealtForceConfig.doubleValue("characters.dwolf.d_wolf_skills.self_reward_server_drift_sqr", 0.04D);
        // The two d_wolf effects get only amplifiers: 3 for regeneration at index 0 and 1 for
        // saturation at index 1. This method sets no duration_ticks key for either.
        DealtForceConfig.intValue("characters.dwolf.d_wolf_state_manager.effect.regeneration.0.amplifier", 3);
        DealtForceConfig.intValue("characters.dwolf.d_wolf_state_manager.effect.saturation.1.amplifier", 1);
        // hand_cannon_recharge_ticks, and smoke_recharge_ticks below it, are the bare number 500
        // rather than a product; 500 equals 25 * 20.
        DealtForceConfig.intValue("characters.dwolf.d_wolf_state_manager.hand_cannon_max_charges", 2);
        DealtForceConfig.intValue("characters.dwolf.d_wolf_state_manager.hand_cannon_recharge_ticks", 500);
        // The overload timers fold to 1500 cooldown, 500 duration, 100 extension and 40 regen, and
        // startup is a bare 10. overload_kill_heal_fraction is a float, 0.5F, and is placed
        // outside the alphabetical order its neighbours follow, which does not change its key.
        DealtForceConfig.intValue("characters.dwolf.d_wolf_state_manager.overload_cooldown_ticks", 75 * 20);
        DealtForceConfig.intValue("characters.dwolf.d_wolf_state_manager.overload_duration_ticks", 25 * 20);
        DealtForceConfig.intValue("characters.dwolf.d_wolf_state_manager.overload_extension_ticks", 5 * 20);
        DealtForceConfig.intValue("characters.dwolf.d_wolf_state_manager.overload_regen_ticks", 2 * 20);
        DealtForceConfig.floatValue("characters.dwolf.d_wolf_state_manager.overload_kill_heal_fraction", 0.5F);
        DealtForceConfig.intValue("characters.dwolf.d_wolf_state_manager.overload_startup_ticks", 10);
        // slide_cooldown_ticks is 8, and client.d_wolf_input_handler.slide_local_cooldown_ticks is
        // also 8. They are separate keys, so editing one literal leaves the other unchanged. The
        // slide runs 12 ticks at 0.9D and costs 15 percent stamina, given as an int percent rather
        // than a fraction.
        DealtForceConfig.intValue("characters.dwolf.d_wolf_state_manager.slide_cooldown_ticks", 8);
        DealtForceConfig.doubleValue("characters.dwolf.d_wolf_state_manager.slide_speed", 0.9D);
        DealtForceConfig.intValue("characters.dwolf.d_wolf_state_manager.slide_stamina_percent_cost", 15);
        DealtForceConfig.intValue("characters.dwolf.d_wolf_state_manager.slide_ticks", 12);
        // The smoke charge pair repeats the hand cannon pair exactly: 2 max charges and a bare 500
        // recharge.
        DealtForceConfig.intValue("characters.dwolf.d_wolf_state_manager.smoke_max_charges", 2);
        DealtForceConfig.intValue("characters.dwolf.d_wolf_state_manager.smoke_recharge_ticks", 500);
        // 12 * 20 * 15 is evaluated left to right as 240 * 15 and folds to 3600, the same value
        // 180 * 20 would give.
        DealtForceConfig.intValue("characters.ghroth.ghroth_state_manager.ceasefire_ticks", 12 * 20 * 15);
        DealtForceConfig.intValue("characters.ghroth.ghroth_state_manager.effect.glowing.0.amplifier", 0);
        // Integer arithmetic runs left to right: 70 * 20 = 1400, then 1400 / 100 = 14. Reordering
        // it as 70 / 100 * 20 would give 0, because 70 / 100 truncates to 0 before the multiply.
        DealtForceConfig.intValue("characters.ghroth.ghroth_state_manager.effect.glowing.0.duration_ticks", 70 * 20 / 100);
        // movement_slowdown at index 1 pairs the high amplifier 10 with a short bare duration of 4
        // ticks; the glowing effect at index 0 has amplifier 0.
        DealtForceConfig.intValue("characters.ghroth.ghroth_state_manager.effect.movement_slowdown.1.amplifier", 10);
        DealtForceConfig.intValue("characters.ghroth.ghroth_state_manager.effect.movement_slowdown.1.duration_ticks", 4);
        // Justice and stars use the same timers under separate keys: 25 * 20 = 500 for cooldown
        // and 13 * 20 = 260 for duration. justice_max_stacks caps at 14.
        DealtForceConfig.intValue("characters.ghroth.ghroth_state_manager.justice_cooldown_ticks", 25 * 20);
        DealtForceConfig.intValue("characters.ghroth.ghroth_state_manager.justice_duration_ticks", 13 * 20);
        DealtForceConfig.intValue("characters.ghroth.ghroth_state_manager.justice_max_stacks", 14);
        // noon_cooldown_ticks folds to 50 * 20 = 1000. The ghroth ranges come in three sizes:
        // noon_target_range and stars_target_range at 96.0D, noon_fallback_freeze_range at 128.0D,
        // and reveal_range at 30.0D.
        DealtForceConfig.intValue("characters.ghroth.ghroth_state_manager.noon_cooldown_ticks", 50 * 20);
        DealtForceConfig.doubleValue("characters.ghroth.ghroth_state_manager.noon_fallback_freeze_range", 128.0D);
        // noon_gaze_total_ticks (6 * 20 = 120) and noon_output_window_ticks (60) are repeated
        // under client.character.client_ghroth_state with the same values. The server and client
        // copies are independent keys, so keeping them equal means editing both.
        DealtForceConfig.intValue("characters.ghroth.ghroth_state_manager.noon_gaze_total_ticks", 6 * 20);
        DealtForceConfig.intValue("characters.ghroth.ghroth_state_manager.noon_max_damage_copies", 12);
        // noon_max_granted_seconds is the only ghroth int counted in seconds. 6 times the factor
        // of 20 used elsewhere gives 120, the same number as noon_gaze_total_ticks.
        DealtForceConfig.intValue("characters.ghroth.ghroth_state_manager.noon_max_granted_seconds", 6);
        DealtForceConfig.intValue("characters.ghroth.ghroth_state_manager.noon_output_window_ticks", 60);
        DealtForceConfig.doubleValue("characters.ghroth.ghroth_state_manager.noon_target_range", 96.0D);
        DealtForceConfig.doubleValue("characters.ghroth.ghroth_state_manager.reveal_range", 30.0D);
        DealtForceConfig.intValue("characters.ghroth.ghroth_state_manager.stars_cooldown_ticks", 25 * 20);
        DealtForceConfig.intValue("characters.ghroth.ghroth_state_manager.stars_duration_ticks", 13 * 20);
        DealtForceConfig.doubleValue("characters.ghroth.ghroth_state_manager.stars_target_range", 96.0D);
        // The tactical trio uses short bare counts: 8 boost ticks, then 12 for both cooldown and
        // immunity, so the shared 12 exceeds the boost by 4.
        DealtForceConfig.intValue("characters.ghroth.ghroth_state_manager.tactical_boost_total_ticks", 8);
        DealtForceConfig.intValue("characters.ghroth.ghroth_state_manager.tactical_cooldown_ticks", 12);
        DealtForceConfig.intValue("characters.ghroth.ghroth_state_manager.tactical_immune_ticks", 12);
        // The tacz enhancement values are doubles except enhanced_magazine_multiplier, an int 6.
        // The damage multipliers rise from 2.75D general to 3.0D headshot to 11.0D sniper.
        DealtForceConfig.doubleValue("characters.ghroth.ghroth_tacz_enhancement.enhanced_attachment_property_multiplier", 2.5D);
        // 1_000_000_000.0D uses Java digit separators and equals 1e9, a value a double holds
        // exactly.
        DealtForceConfig.doubleValue("characters.ghroth.ghroth_tacz_enhancement.enhanced_damage_limit", 1_000_000_000.0D);
        DealtForceConfig.doubleValue("characters.ghroth.ghroth_tacz_enhancement.enhanced_damage_multiplier", 2.75D);
        DealtForceConfig.doubleValue("characters.ghroth.ghroth_tacz_enhancement.enhanced_headshot_multiplier", 3.0D);
        DealtForceConfig.intValue("characters.ghroth.ghroth_tacz_enhancement.enhanced_magazine_multiplier", 6);
        DealtForceConfig.doubleValue("characters.ghroth.ghroth_tacz_enhancement.enhanced_sniper_damage_multiplier", 11.0D);
        // smoke_range 5.0D and spider_range 3.5D belong to the gizmo placement helper; the charge
        // and limit keys below belong to the state manager.
        DealtForceConfig.doubleValue("characters.gizmo.gizmo_placement_helper.smoke_range", 5.0D);
        DealtForceConfig.doubleValue("characters.gizmo.gizmo_placement_helper.spider_range", 3.5D);
        DealtForceConfig.intValue("characters.gizmo.gizmo_state_manager.core_cooldown_ticks", 75 * 20);
        DealtForceConfig.doubleValue("characters.gizmo.gizmo_state_manager.passive_radius", 8.0D);
        // For each gizmo deployable the active limit equals max charges: 2 for smoke and 1 for
        // spider. Both recharge counts are the bare number 1000, equal to 50 * 20.
        DealtForceConfig.intValue("characters.gizmo.gizmo_state_manager.smoke_active_limit", 2);
        DealtForceConfig.intValue("characters.gizmo.gizmo_state_manager.smoke_max_charges", 2);
        DealtForceConfig.intValue("characters.gizmo.gizmo_state_manager.smoke_recharge_ticks", 1000);
        DealtForceConfig.intValue("characters.gizmo.gizmo_state_manager.spider_active_limit", 1);
        DealtForceConfig.intValue("characters.gizmo.gizmo_state_manager.spider_max_charges", 1);
        DealtForceConfig.intValue("characters.gizmo.gizmo_state_manager.spider_recharge_ticks", 1000);
        // web_escape_ticks folds to 100 and webbed_duration_ticks to 800, so the escape count is
        // one eighth of the webbed count.
        DealtForceConfig.intValue("characters.gizmo.gizmo_state_manager.web_escape_ticks", 5 * 20);
        DealtForceConfig.intValue("characters.gizmo.gizmo_state_manager.webbed_duration_ticks", 40 * 20);
        // Four hackclaw throw profiles each take a lift and a speed: flash drone 0.05D/1.35D, held
        // flash drone 0.1D/1.45D, held knife 0.3D/1.55D and quick throw 0.08D/1.85D. Each value is
        // its own key, so one profile can be tuned without touching the others.
        DealtForceConfig.doubleValue("characters.hackclaw.hackclaw_skills.flash_drone_throw_lift", 0.05D);
        DealtForceConfig.doubleValue("characters.hackclaw.hackclaw_skills.flash_drone_throw_speed", 1.35D);
        DealtForceConfig.doubleValue("characters.hackclaw.hackclaw_skills.held_flash_drone_throw_lift", 0.1D);
        DealtForceConfig.doubleValue("characters.hackclaw.hackclaw_skills.held_flash_drone_throw_speed", 1.45D);
        DealtForceConfig.doubleValue("characters.hackclaw.hackclaw_skills.held_knife_throw_lift", 0.3D);
        DealtForceConfig.doubleValue("characters.hackclaw.hackclaw_skills.held_knife_throw_speed", 1.55D);
        DealtForceConfig.doubleValue("characters.hackclaw.hackclaw_skills.quick_throw_lift", 0.08D);
        DealtForceConfig.doubleValue("characters.hackclaw.hackclaw_skills.quick_throw_speed", 1.85D);
        // channel_move_cancel_distance_sqr is 0.08D, which is not the square of a short decimal;
        // its square root is about 0.283.
        DealtForceConfig.doubleValue("characters.hackclaw.hackclaw_state_manager.channel_move_cancel_distance_sqr", 0.08D);
        // core_scan_rounds 4 times core_scan_interval_ticks 80 gives 320. These sit beside a
        // 16-tick channel and a 60 * 20 = 1200 core cooldown.
        DealtForceConfig.intValue("characters.hackclaw.hackclaw_state_manager.core_channel_ticks", 16);
        DealtForceConfig.intValue("characters.hackclaw.hackclaw_state_manager.core_cooldown_ticks", 60 * 20);
        DealtForceConfig.intValue("characters.hackclaw.hackclaw_state_manager.core_scan_interval_ticks", 80);
        DealtForceConfig.doubleValue("characters.hackclaw.hackclaw_state_manager.core_scan_range", 60.0D);
        DealtForceConfig.intValue("characters.hackclaw.hackclaw_state_manager.core_scan_rounds", 4);
        // Flash drone and knife both hold 2 charges; their recharges fold to 40 * 20 = 800 and 35
        // * 20 = 700.
        DealtForceConfig.intValue("characters.hackclaw.hackclaw_state_manager.flash_drone_max_charges", 2);
        DealtForceConfig.intValue("characters.hackclaw.hackclaw_state_manager.flash_drone_recharge_ticks", 40 * 20);
        DealtForceConfig.intValue("characters.hackclaw.hackclaw_state_manager.knife_max_charges", 2);
        DealtForceConfig.intValue("characters.hackclaw.hackclaw_state_manager.knife_recharge_ticks", 35 * 20);
        // These keys use the folder name lexninjia, while the arts block further down uses
        // characters.lex_ninjia, with an underscore. The two spellings form separate key trees.
        // max_name_length is a plain length of 32.
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_preset.max_name_length", 32);
        // base_leicra_regen_per_second is a float, 1.0F, while base_mind_capacity is an int, 25.
        // deep_focus_ticks is a bare 20.
        DealtForceConfig.floatValue("characters.lexninjia.lex_ninjia_state_manager.base_leicra_regen_per_second", 1.0F);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.base_mind_capacity", 25);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.deep_focus_ticks", 20);
        // The lexninjia effect table uses indices 2 to 42, and each index appears under only one
        // effect name. Folded durations range from 3 * 20 = 60 to 120 * 20 = 2400, and amplifiers
        // from 0 to 99. absorption at 14 and 30 gives amplifiers 3 and 9.
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.absorption.14.amplifier", 3);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.absorption.14.duration_ticks", 10 * 20);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.absorption.30.amplifier", 9);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.absorption.30.duration_ticks", 60 * 20);
        // blindness at index 35 pairs amplifier 0 with 200 ticks; confusion at 23 uses amplifier 2
        // for only 60.
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.blindness.35.amplifier", 0);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.blindness.35.duration_ticks", 10 * 20);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.confusion.23.amplifier", 2);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.confusion.23.duration_ticks", 3 * 20);
        // The damage_boost entries are listed in string order of their index (17, 19, 21, 25, 31,
        // 40, 5), not numeric order. Their amplifiers are 2, 2, 0, 1, 0 and 99.
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.damage_boost.17.amplifier", 2);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.damage_boost.17.duration_ticks", 10 * 20);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.damage_boost.19.amplifier", 2);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.damage_boost.19.duration_ticks", 20 * 20);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.damage_boost.21.amplifier", 0);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.damage_boost.21.duration_ticks", 20 * 20);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.damage_boost.25.amplifier", 1);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.damage_boost.25.duration_ticks", 20 * 20);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.damage_boost.31.amplifier", 0);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.damage_boost.31.duration_ticks", 120 * 20);
        // damage_boost at index 40 carries amplifier 99 for 75 * 20 = 1500 ticks. That is the
        // largest amplifier in the lexninjia table, matched in this method only by nikaidou's
        // damage_boost at index 6.
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.damage_boost.40.amplifier", 99);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.damage_boost.40.duration_ticks", 75 * 20);
        // damage_boost.5 gets only a bare 30-tick duration and no amplifier default. It comes
        // after .40 because 5 sorts after 40 as text.
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.damage_boost.5.duration_ticks", 30);
        // damage_resistance at 11, 16, 24 and 29 takes amplifiers 4, 0, 1 and 2, with durations of
        // 200, 1200, 400 and 1200.
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.damage_resistance.11.amplifier", 4);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.damage_resistance.11.duration_ticks", 10 * 20);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.damage_resistance.16.amplifier", 0);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.damage_resistance.16.duration_ticks", 60 * 20);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.damage_resistance.24.amplifier", 1);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.damage_resistance.24.duration_ticks", 20 * 20);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.damage_resistance.29.amplifier", 2);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.damage_resistance.29.duration_ticks", 60 * 20);
        // fire_resistance at index 3 is a bare 30 ticks, the same bare count used by
        // movement_speed.4 and damage_boost.5.
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.fire_resistance.3.amplifier", 0);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.fire_resistance.3.duration_ticks", 30);
        // The three glowing entries all use amplifier 0; indices 32 and 33 fold to 300 ticks and
        // index 36 to 200.
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.glowing.32.amplifier", 0);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.glowing.32.duration_ticks", 15 * 20);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.glowing.33.amplifier", 0);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.glowing.33.duration_ticks", 15 * 20);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.glowing.36.amplifier", 0);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.glowing.36.duration_ticks", 10 * 20);
        // health_boost at 22 takes amplifier 4 for 20 * 20 = 400 ticks.
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.health_boost.22.amplifier", 4);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.health_boost.22.duration_ticks", 20 * 20);
        // Three movement_slowdown entries (7, 37, 39) use amplifier 10, the same high value ghroth
        // uses for its own movement_slowdown. Index 26 uses 3 for 60 * 20 = 1200 ticks.
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.movement_slowdown.26.amplifier", 3);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.movement_slowdown.26.duration_ticks", 60 * 20);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.movement_slowdown.37.amplifier", 10);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.movement_slowdown.37.duration_ticks", 3 * 20);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.movement_slowdown.39.amplifier", 10);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.movement_slowdown.39.duration_ticks", 6 * 20);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.movement_slowdown.7.amplifier", 10);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.movement_slowdown.7.duration_ticks", 6 * 20);
        // movement_speed at 15, 18 and 20 all use amplifier 0, with 1200, 400 and 400 ticks.
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.movement_speed.15.amplifier", 0);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.movement_speed.15.duration_ticks", 60 * 20);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.movement_speed.18.amplifier", 0);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.movement_speed.18.duration_ticks", 20 * 20);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.movement_speed.20.amplifier", 0);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.movement_speed.20.duration_ticks", 20 * 20);
        // movement_speed.4 has only a duration, the bare 30. Index 41 below gives amplifier 2 for
        // 75 * 20 = 1500, the same duration as damage_boost.40.
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.movement_speed.4.duration_ticks", 30);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.movement_speed.41.amplifier", 2);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.movement_speed.41.duration_ticks", 75 * 20);
        // These effect names also appear in other characters' folders, but the keys here sit under
        // lex_ninjia_state_manager, so they are independent of those entries.
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.nox_delayed_wound.9.amplifier", 0);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.nox_delayed_wound.9.duration_ticks", 10 * 20);
        // poison at 27 and wither at 28 both pair amplifier 4 with 60 * 20 = 1200 ticks.
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.poison.27.amplifier", 4);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.poison.27.duration_ticks", 60 * 20);
        // Both raptor_action_pause entries, at 38 and 8, have amplifier 0 and 4 * 20 = 80 ticks.
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.raptor_action_pause.38.amplifier", 0);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.raptor_action_pause.38.duration_ticks", 4 * 20);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.raptor_action_pause.8.amplifier", 0);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.raptor_action_pause.8.duration_ticks", 4 * 20);
        // saturation at 12 and 13 both use amplifier 0, folding to 500 and 200 ticks.
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.saturation.12.amplifier", 0);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.saturation.12.duration_ticks", 25 * 20);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.saturation.13.amplifier", 0);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.saturation.13.duration_ticks", 10 * 20);
        // The four stun entries all use amplifier 0 with bare durations of 5, 5, 30 and 20 ticks,
        // far shorter than most lexninjia effects.
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.stun.10.amplifier", 0);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.stun.10.duration_ticks", 5);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.stun.2.amplifier", 0);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.stun.2.duration_ticks", 5);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.stun.34.amplifier", 0);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.stun.34.duration_ticks", 30);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.stun.42.amplifier", 0);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.stun.42.duration_ticks", 20);
        // tempest_disarmed here is a bare 70 ticks, while tempest's own disarmed_ticks further
        // down is 60. The two are separate keys.
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.tempest_disarmed.6.amplifier", 0);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.tempest_disarmed.6.duration_ticks", 70);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.wither.28.amplifier", 4);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.effect.wither.28.duration_ticks", 60 * 20);
        // heal.3.heal_amount is a float, 10.0F, under its own heal prefix. fire_resistance also
        // uses index 3, but the prefixes differ, so the keys do not collide.
        DealtForceConfig.floatValue("characters.lexninjia.lex_ninjia_state_manager.heal.3.heal_amount", 10.0F);
        // input_expiry_ticks folds to 30 * 20 = 600. The caps that follow are plain counts: 10
        // foundation stacks, 10 overload mind and 12 stored combo inputs.
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.input_expiry_ticks", 30 * 20);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.max_foundation_stacks", 10);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.max_overload_mind", 10);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.max_stored_combo_inputs", 12);
        // The scientific tool starts at 5 inputs and 3 presets and caps at level 7. Its prices are
        // set under shop.lexninjiashopmanager near the end of this method.
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.scientific_tool_base_inputs", 5);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.scientific_tool_base_presets", 3);
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.scientific_tool_max_level", 7);
        // stack_duration_ticks folds to 10 * 20 = 200, matching several 200-tick effects above.
        DealtForceConfig.intValue("characters.lexninjia.lex_ninjia_state_manager.stack_duration_ticks", 10 * 20);
        // The arts block starts here. one_word_cut has range 3.0D and half extents of 1.0D, which
        // double to a 2.0 by 2.0 cross-section.
        DealtForceConfig.doubleValue("characters.lex_ninjia.arts.one_word_cut.range", 3.0D);
        DealtForceConfig.doubleValue("characters.lex_ninjia.arts.one_word_cut.half_width", 1.0D);
        DealtForceConfig.doubleValue("characters.lex_ninjia.arts.one_word_cut.half_height", 1.0D);
        // handshake pairs an 8.0D target range with two double multipliers, 0.10D outgoing and
        // 0.70D incoming.
        DealtForceConfig.doubleValue("characters.lex_ninjia.arts.handshake.target_range", 8.0D);
        DealtForceConfig.doubleValue("characters.lex_ninjia.arts.handshake.outgoing_non_art_damage_multiplier", 0.10D);
        DealtForceConfig.doubleValue("characters.lex_ninjia.arts.handshake.incoming_damage_multiplier", 0.70D);
        // one_blade_taunt's mob_aggro_ticks (300) is ten times its player_look_ticks (30) inside a
        // 5.0D radius.
        DealtForceConfig.doubleValue("characters.lex_ninjia.arts.one_blade_taunt.radius", 5.0D);
        DealtForceConfig.intValue("characters.lex_ninjia.arts.one_blade_taunt.player_look_ticks", 30);
        DealtForceConfig.intValue("characters.lex_ninjia.arts.one_blade_taunt.mob_aggro_ticks", 300);
        // burning_blade mixes units: duration and slash interval in ticks (100 and 6), burn as the
        // float fraction 0.025F, and fire as 3 whole seconds. 4 slashes at 6-tick spacing add up
        // to 24, under a quarter of the 100 ticks.
        DealtForceConfig.intValue("characters.lex_ninjia.arts.burning_blade.duration_ticks", 100);
        DealtForceConfig.intValue("characters.lex_ninjia.arts.burning_blade.slash_count", 4);
        DealtForceConfig.intValue("characters.lex_ninjia.arts.burning_blade.slash_interval_ticks", 6);
        DealtForceConfig.floatValue("characters.lex_ninjia.arts.burning_blade.max_health_burn_fraction", 0.025F);
        DealtForceConfig.intValue("characters.lex_ninjia.arts.burning_blade.fire_seconds", 3);
        // The durations for arashi_cut, death_flame_smoke and shadow_blade are bare counts (300,
        // 200, 240), while shadow_clone_cross folds 120 * 20 to 2400.
        DealtForceConfig.intValue("characters.lex_ninjia.arts.arashi_cut.duration_ticks", 300);
        DealtForceConfig.intValue("characters.lex_ninjia.arts.death_flame_smoke.duration_ticks", 200);
        DealtForceConfig.intValue("characters.lex_ninjia.arts.shadow_blade.duration_ticks", 240);
        // true_damage_max_health_fraction 0.005F is the smallest fraction in the arts block.
        DealtForceConfig.floatValue("characters.lex_ninjia.arts.shadow_blade.true_damage_max_health_fraction", 0.005F);
        DealtForceConfig.intValue("characters.lex_ninjia.arts.shadow_clone_cross.duration_ticks", 120 * 20);
        // iron_sword_rain's 120-tick duration divided by its 6-tick interval gives 20. Its radius
        // of 40.0D is below only no_one_retaliates' 45.0D among arts radii.
        DealtForceConfig.intValue("characters.lex_ninjia.arts.iron_sword_rain.duration_ticks", 120);
        DealtForceConfig.doubleValue("characters.lex_ninjia.arts.iron_sword_rain.radius", 40.0D);
        DealtForceConfig.floatValue("characters.lex_ninjia.arts.iron_sword_rain.melee_damage_fraction", 0.90F);
        DealtForceConfig.intValue("characters.lex_ninjia.arts.iron_sword_rain.interval_ticks", 6);
        DealtForceConfig.intValue("characters.lex_ninjia.arts.fd_hand.duration_ticks", 40);
        // fire_fist has flat damage 10.0F, a 0.01F burn and 3 fire seconds; luohan_hand uses flat
        // damage alone, 12.0F.
        DealtForceConfig.floatValue("characters.lex_ninjia.arts.fire_fist.flat_damage", 10.0F);
        DealtForceConfig.floatValue("characters.lex_ninjia.arts.fire_fist.max_health_burn_fraction", 0.01F);
        DealtForceConfig.intValue("characters.lex_ninjia.arts.fire_fist.fire_seconds", 3);
        DealtForceConfig.floatValue("characters.lex_ninjia.arts.luohan_hand.flat_damage", 12.0F);
        // reflect_hand writes its duration as 20 * 60, with the factors reversed from the usual
        // order; the product is still 1200. stacks is 4.
        DealtForceConfig.intValue("characters.lex_ninjia.arts.reflect_hand.duration_ticks", 20 * 60);
        DealtForceConfig.intValue("characters.lex_ninjia.arts.reflect_hand.stacks", 4);
        // pea_shooter's 5 max stacks at 1.0F per stack give 5.0F at the cap.
        DealtForceConfig.intValue("characters.lex_ninjia.arts.pea_shooter.duration_ticks", 300);
        DealtForceConfig.intValue("characters.lex_ninjia.arts.pea_shooter.max_stacks", 5);
        DealtForceConfig.floatValue("characters.lex_ninjia.arts.pea_shooter.damage_per_stack", 1.0F);
        // return_hand lasts a bare 280 ticks with a per-second float fraction of 0.04F.
        DealtForceConfig.intValue("characters.lex_ninjia.arts.return_hand.duration_ticks", 280);
        DealtForceConfig.floatValue("characters.lex_ninjia.arts.return_hand.heal_max_health_fraction_per_second", 0.04F);
        // shield_guard's bare 600 equals sand_wall's 30 * 20 = 600, under separate keys.
        DealtForceConfig.intValue("characters.lex_ninjia.arts.shield_guard.duration_ticks", 600);
        DealtForceConfig.intValue("characters.lex_ninjia.arts.sand_wall.duration_ticks", 30 * 20);
        // The sand_wall dimensions are ints (forward 4, half_width 2, height 5), unlike
        // one_word_cut's double half extents.
        DealtForceConfig.intValue("characters.lex_ninjia.arts.sand_wall.forward_distance", 4);
        DealtForceConfig.intValue("characters.lex_ninjia.arts.sand_wall.half_width", 2);
        DealtForceConfig.intValue("characters.lex_ninjia.arts.sand_wall.height", 5);
        // no_one_retaliates uses the largest arts radius, 45.0D, lasts 60 * 20 = 1200 ticks, has a
        // float reflect multiplier of 2.0F and a 10 * 20 = 200 caster penalty.
        DealtForceConfig.doubleValue("characters.lex_ninjia.arts.no_one_retaliates.radius", 45.0D);
        DealtForceConfig.intValue("characters.lex_ninjia.arts.no_one_retaliates.duration_ticks", 60 * 20);
        DealtForceConfig.floatValue("characters.lex_ninjia.arts.no_one_retaliates.reflect_multiplier", 2.0F);
        DealtForceConfig.intValue("characters.lex_ninjia.arts.no_one_retaliates.caster_attack_duration_penalty_ticks", 10 * 20);
        // snake_poison_hand lasts 400 ticks. Its 3 max triggers at 0.02F each add up to 0.06.
        DealtForceConfig.intValue("characters.lex_ninjia.arts.snake_poison_hand.duration_ticks", 20 * 20);
        DealtForceConfig.floatValue("characters.lex_ninjia.arts.snake_poison_hand.trigger_max_health_fraction", 0.02F);
        DealtForceConfig.intValue("characters.lex_ninjia.arts.snake_poison_hand.max_triggers", 3);
        // ham_friend folds 600 * 20 to 12000, the longest arts duration here.
        DealtForceConfig.intValue("characters.lex_ninjia.arts.ham_friend.duration_ticks", 600 * 20);
        DealtForceConfig.intValue("characters.lex_ninjia.arts.ham_berserk.duration_ticks", 30 * 20);
        // The ham self-health costs are float fractions: 0.20F for berserk, 0.50F for beast, 0.05F
        // on shadow-kick release and 0.025F per shadow-kick tick. big_portion costs 0.10F.
        DealtForceConfig.floatValue("characters.lex_ninjia.arts.ham_berserk.self_health_cost_fraction", 0.20F);
        DealtForceConfig.floatValue("characters.lex_ninjia.arts.ham_beast.self_health_cost_fraction", 0.50F);
        DealtForceConfig.intValue("characters.lex_ninjia.arts.ham_shadow_kick.duration_ticks", 15 * 20);
        DealtForceConfig.floatValue("characters.lex_ninjia.arts.ham_shadow_kick.release_self_health_cost_fraction", 0.05F);
        DealtForceConfig.floatValue("characters.lex_ninjia.arts.ham_shadow_kick.tick_self_health_cost_fraction", 0.025F);
        // 4.0F is the only value above 1 among keys in this method whose names contain fraction.
        DealtForceConfig.floatValue("characters.lex_ninjia.arts.ham_kill_all.self_damage_max_health_fraction", 4.0F);
        DealtForceConfig.floatValue("characters.lex_ninjia.arts.big_portion.self_health_cost_fraction", 0.10F);
        // bow_arrow_spawn_tick 2 is one below bow_release_ticks 3. max_bow_charge_ticks is 14.
        DealtForceConfig.intValue("characters.luna.luna_skills.bow_arrow_spawn_tick", 2);
        DealtForceConfig.intValue("characters.luna.luna_skills.bow_release_ticks", 3);
        // composite_grenade_fuse_ticks 100 equals
        // summons.lunacompositegrenadeentity.default_fuse_ticks 100, but the two are separate
        // keys.
        DealtForceConfig.intValue("characters.luna.luna_state_manager.composite_grenade_fuse_ticks", 100);
        DealtForceConfig.intValue("characters.luna.luna_state_manager.composite_grenade_max_charges", 2);
        DealtForceConfig.intValue("characters.luna.luna_state_manager.composite_grenade_recharge_ticks", 30 * 20);
        DealtForceConfig.intValue("characters.luna.luna_state_manager.max_bow_charge_ticks", 14);
        // The luna reveal counts are bare: 20 passive, 30 skill and 40 recon.
        // recon_arrow_cooldown_ticks folds to 900.
        DealtForceConfig.intValue("characters.luna.luna_state_manager.passive_reveal_ticks", 20);
        DealtForceConfig.intValue("characters.luna.luna_state_manager.recon_arrow_cooldown_ticks", 45 * 20);
        DealtForceConfig.intValue("characters.luna.luna_state_manager.recon_reveal_ticks", 40);
        // Shock arrows and composite grenades share 2 max charges and a 30 * 20 = 600 recharge.
        DealtForceConfig.intValue("characters.luna.luna_state_manager.shock_arrow_max_charges", 2);
        DealtForceConfig.intValue("characters.luna.luna_state_manager.shock_arrow_recharge_ticks", 30 * 20);
        DealtForceConfig.intValue("characters.luna.luna_state_manager.skill_reveal_ticks", 30);
        // With flashlight_full_progress at 1000, the base gain of 10 reaches it in 100 increments,
        // and the base decay of 5 drains it in 200.
        DealtForceConfig.intValue("characters.manba.manba_flashlight_stats.base_blind_ticks", 40);
        // base_consume_per_second 4.0D is twice base_regen_per_second 2.0D; base_range is 20.0D.
        DealtForceConfig.doubleValue("characters.manba.manba_flashlight_stats.base_consume_per_second", 4.0D);
        DealtForceConfig.intValue("characters.manba.manba_flashlight_stats.base_decay_per_tick", 5);
        DealtForceConfig.intValue("characters.manba.manba_flashlight_stats.base_progress_per_tick", 10);
        DealtForceConfig.doubleValue("characters.manba.manba_flashlight_stats.base_range", 20.0D);
        DealtForceConfig.doubleValue("characters.manba.manba_flashlight_stats.base_regen_per_second", 2.0D);
        // brave_dash_range 4.25D is slightly above damage_decay_start_distance 4.0D and above
        // elbow_range 3.2D.
        DealtForceConfig.doubleValue("characters.manba.manba_state_manager.brave_dash_range", 4.25D);
        DealtForceConfig.intValue("characters.manba.manba_state_manager.core_cooldown_ticks", 90 * 20);
        DealtForceConfig.doubleValue("characters.manba.manba_state_manager.damage_decay_per_block", 0.12D);
        DealtForceConfig.doubleValue("characters.manba.manba_state_manager.damage_decay_start_distance", 4.0D);
        // longValue needs a long default, so the product is written with long literals: 2L * 20L
        // folds to 40L.
        DealtForceConfig.longValue("characters.manba.manba_state_manager.duel_affection_decay_interval_ticks", 2L * 20L);
        // The duel's BGM radius is 96.0D and its lock range 32.0D. duel_duration_ticks folds to
        // 183 * 20 = 3660, and duel_stale_ticks to 600.
        DealtForceConfig.doubleValue("characters.manba.manba_state_manager.duel_bgm_track_radius", 96.0D);
        DealtForceConfig.intValue("characters.manba.manba_state_manager.duel_damage_affection_gain", 2);
        DealtForceConfig.intValue("characters.manba.manba_state_manager.duel_duration_ticks", 183 * 20);
        DealtForceConfig.doubleValue("characters.manba.manba_state_manager.duel_lock_range", 32.0D);
        DealtForceConfig.intValue("characters.manba.manba_state_manager.duel_stale_ticks", 30 * 20);
        // invisibility at index 1 lasts 3 * 20 = 60 ticks. The stun entries at 0 and 3 are bare 48
        // and 30.
        DealtForceConfig.intValue("characters.manba.manba_state_manager.effect.invisibility.1.amplifier", 0);
        DealtForceConfig.intValue("characters.manba.manba_state_manager.effect.invisibility.1.duration_ticks", 3 * 20);
        DealtForceConfig.intValue("characters.manba.manba_state_manager.effect.stun.0.amplifier", 0);
        DealtForceConfig.intValue("characters.manba.manba_state_manager.effect.stun.0.duration_ticks", 48);
        DealtForceConfig.intValue("characters.manba.manba_state_manager.effect.stun.3.amplifier", 0);
        DealtForceConfig.intValue("characters.manba.manba_state_manager.effect.stun.3.duration_ticks", 30);
        // The elbow knockback is a 2.65D horizontal and 0.42D vertical double pair, with a 6-tick
        // stun grace.
        DealtForceConfig.doubleValue("characters.manba.manba_state_manager.elbow_knockback_horizontal", 2.65D);
        DealtForceConfig.intValue("characters.manba.manba_state_manager.elbow_knockback_stun_grace_ticks", 6);
        DealtForceConfig.doubleValue("characters.manba.manba_state_manager.elbow_knockback_vertical", 0.42D);
        // elbow_max_charges is 6, the same count as stinger's stim charges, with a bare recharge
        // of 120.
        DealtForceConfig.intValue("characters.manba.manba_state_manager.elbow_max_charges", 6);
        DealtForceConfig.doubleValue("characters.manba.manba_state_manager.elbow_range", 3.2D);
        DealtForceConfig.intValue("characters.manba.manba_state_manager.elbow_recharge_ticks", 120);
        // flashlight_beam_ttl_ticks 6 is three times flashlight_beam_sync_interval_ticks 2. The
        // light settings are level 15 and 120 max light blocks, refreshed every 4 ticks.
        DealtForceConfig.intValue("characters.manba.manba_state_manager.flashlight_beam_sync_interval_ticks", 2);
        DealtForceConfig.intValue("characters.manba.manba_state_manager.flashlight_beam_ttl_ticks", 6);
        DealtForceConfig.intValue("characters.manba.manba_state_manager.flashlight_full_progress", 1000);
        DealtForceConfig.intValue("characters.manba.manba_state_manager.flashlight_light_interval_ticks", 4);
        DealtForceConfig.intValue("characters.manba.manba_state_manager.flashlight_light_level", 15);
        DealtForceConfig.intValue("characters.manba.manba_state_manager.flashlight_max_light_blocks", 120);
        // The opportunity window allows 256 markers within 45.0D, synced every 10 ticks.
        DealtForceConfig.intValue("characters.manba.manba_state_manager.opportunity_window_max_markers", 256);
        DealtForceConfig.doubleValue("characters.manba.manba_state_manager.opportunity_window_range", 45.0D);
        DealtForceConfig.intValue("characters.manba.manba_state_manager.opportunity_window_sync_interval_ticks", 10);
        // skill_hurt.0 is the float 2.4F; steel_body_min_cooldown_ticks folds to 60.
        DealtForceConfig.floatValue("characters.manba.manba_state_manager.skill_hurt.0.damage", 2.4F);
        DealtForceConfig.intValue("characters.manba.manba_state_manager.steel_body_min_cooldown_ticks", 3 * 20);
        // deploy_cancel_distance_sqr 2.25D equals 1.5 squared, beside a plain deploy_range of
        // 5.0D.
        DealtForceConfig.doubleValue("characters.morse.morse_state_manager.deploy_cancel_distance_sqr", 2.25D);
        DealtForceConfig.doubleValue("characters.morse.morse_state_manager.deploy_range", 5.0D);
        DealtForceConfig.intValue("characters.morse.morse_state_manager.flash_max_charges", 2);
        // Multiplication binds tighter than addition, so 600 + 20 * 10 is 600 + 200 = 800, not 620
        // * 10.
        DealtForceConfig.intValue("characters.morse.morse_state_manager.flash_recharge_ticks", 600 + 20 * 10);
        DealtForceConfig.intValue("characters.morse.morse_state_manager.shock_max_charges", 2);
        DealtForceConfig.intValue("characters.morse.morse_state_manager.shock_recharge_ticks", 600 + 20 * 10);
        // sonar_cooldown_ticks folds to 1500 and sonar_deploy_ticks is a bare 20.
        DealtForceConfig.intValue("characters.morse.morse_state_manager.sonar_cooldown_ticks", 75 * 20);
        DealtForceConfig.intValue("characters.morse.morse_state_manager.sonar_deploy_ticks", 20);
        // core_cooldown_ticks folds to 1800. The three core decay doubles are per-second rates or
        // seconds (0.001D initial, 0.15D max, 10.0D ramp), while core_decay_interval_ticks is an
        // int tick count of 5.
        DealtForceConfig.intValue("characters.nikaidou.nikaidou_hiro_state_manager.core_cooldown_ticks", 90 * 20);
        DealtForceConfig.doubleValue("characters.nikaidou.nikaidou_hiro_state_manager.core_decay_initial_per_second", 0.001D);
        DealtForceConfig.intValue("characters.nikaidou.nikaidou_hiro_state_manager.core_decay_interval_ticks", 5);
        DealtForceConfig.doubleValue("characters.nikaidou.nikaidou_hiro_state_manager.core_decay_max_per_second", 0.15D);
        DealtForceConfig.doubleValue("characters.nikaidou.nikaidou_hiro_state_manager.core_decay_ramp_seconds", 10.0D);
        // correction folds to a 300-tick cooldown and a 160-tick duration; doomed_ticks folds to
        // 200.
        DealtForceConfig.intValue("characters.nikaidou.nikaidou_hiro_state_manager.correction_cooldown_ticks", 15 * 20);
        DealtForceConfig.intValue("characters.nikaidou.nikaidou_hiro_state_manager.correction_duration_ticks", 8 * 20);
        DealtForceConfig.intValue("characters.nikaidou.nikaidou_hiro_state_manager.doomed_ticks", 10 * 20);
        // damage_boost at index 6 pairs amplifier 99 with 72000 ticks. damage_resistance at 5 uses
        // amplifier 2 for the same 72000.
        DealtForceConfig.intValue("characters.nikaidou.nikaidou_hiro_state_manager.effect.damage_boost.6.amplifier", 99);
        DealtForceConfig.intValue("characters.nikaidou.nikaidou_hiro_state_manager.effect.damage_boost.6.duration_ticks", 3600 * 20);
        DealtForceConfig.intValue("characters.nikaidou.nikaidou_hiro_state_manager.effect.damage_resistance.5.amplifier", 2);
        DealtForceConfig.intValue("characters.nikaidou.nikaidou_hiro_state_manager.effect.damage_resistance.5.duration_ticks", 3600 * 20);
        // nikaidou_core at indices 1 and 3 both use amplifier 0 for 72000 ticks.
        // nikaidou_correction at 0 and nikaidou_doomed at 4 get amplifiers only.
        DealtForceConfig.intValue("characters.nikaidou.nikaidou_hiro_state_manager.effect.nikaidou_core.1.amplifier", 0);
        DealtForceConfig.intValue("characters.nikaidou.nikaidou_hiro_state_manager.effect.nikaidou_core.1.duration_ticks", 3600 * 20);
        DealtForceConfig.intValue("characters.nikaidou.nikaidou_hiro_state_manager.effect.nikaidou_core.3.amplifier", 0);
        DealtForceConfig.intValue("characters.nikaidou.nikaidou_hiro_state_manager.effect.nikaidou_core.3.duration_ticks", 3600 * 20);
        DealtForceConfig.intValue("characters.nikaidou.nikaidou_hiro_state_manager.effect.nikaidou_correction.0.amplifier", 0);
        DealtForceConfig.intValue("characters.nikaidou.nikaidou_hiro_state_manager.effect.nikaidou_doomed.4.amplifier", 0);
        // Both weapons have range 3.0D; hot_iron's bare cooldown of 23 is 10 above ritual_sword's
        // 13.
        DealtForceConfig.intValue("characters.nikaidou.nikaidou_hiro_state_manager.hot_iron_attack_cooldown_ticks", 23);
        DealtForceConfig.doubleValue("characters.nikaidou.nikaidou_hiro_state_manager.hot_iron_attack_range", 3.0D);
        // 25 max rift stacks at 2 effect levels per stack give 50 levels at the cap.
        // rift_duration_ticks folds to 1200.
        DealtForceConfig.intValue("characters.nikaidou.nikaidou_hiro_state_manager.max_rift_stacks", 25);
        DealtForceConfig.intValue("characters.nikaidou.nikaidou_hiro_state_manager.rift_duration_ticks", 60 * 20);
        DealtForceConfig.intValue("characters.nikaidou.nikaidou_hiro_state_manager.rift_effect_levels_per_stack", 2);
        DealtForceConfig.intValue("characters.nikaidou.nikaidou_hiro_state_manager.ritual_sword_attack_cooldown_ticks", 13);
        DealtForceConfig.doubleValue("characters.nikaidou.nikaidou_hiro_state_manager.ritual_sword_attack_range", 3.0D);
        // These rotor lock values (0.975D, 2.0D, 0.78D, 48.0D) are repeated under
        // client.nox_input_handler. The server and client copies are independent keys, so matching
        // them means editing both.
        DealtForceConfig.doubleValue("characters.nox.nox_skills.rotor_lock_direct_alignment", 0.975D);
        DealtForceConfig.doubleValue("characters.nox.nox_skills.rotor_lock_max_off_axis", 2.0D);
        DealtForceConfig.doubleValue("characters.nox.nox_skills.rotor_lock_min_alignment", 0.78D);
        DealtForceConfig.doubleValue("characters.nox.nox_skills.rotor_lock_range", 48.0D);
        // rotor_speed 1.75D equals summons.noxrotordroneentity.homing_speed, again under a
        // separate key.
        DealtForceConfig.doubleValue("characters.nox.nox_skills.rotor_speed", 1.75D);
        // The nox core folds to a 1500 cooldown and a 700 duration, after a bare 12-tick prep.
        // crippled_ticks folds to 160.
        DealtForceConfig.intValue("characters.nox.nox_state_manager.core_cooldown_ticks", 75 * 20);
        DealtForceConfig.intValue("characters.nox.nox_state_manager.core_duration_ticks", 35 * 20);
        DealtForceConfig.intValue("characters.nox.nox_state_manager.core_prep_ticks", 12);
        DealtForceConfig.intValue("characters.nox.nox_state_manager.crippled_ticks", 8 * 20);
        // decoy_damage_multiplier is the float 0.50F. Decoys come at 5 * 20 = 100-tick intervals
        // with at most 2 active.
        DealtForceConfig.floatValue("characters.nox.nox_state_manager.decoy_damage_multiplier", 0.50F);
        DealtForceConfig.intValue("characters.nox.nox_state_manager.decoy_interval_ticks", 5 * 20);
        // delayed_wound_ticks folds to 200, the same number lexninjia's nox_delayed_wound.9 uses
        // under its own key.
        DealtForceConfig.intValue("characters.nox.nox_state_manager.delayed_wound_ticks", 10 * 20);
        // nox_crippled at 1 and nox_delayed_wound at 0 get amplifiers only. nox_stealth at 2 adds
        // a bare 40-tick duration.
        DealtForceConfig.intValue("characters.nox.nox_state_manager.effect.nox_crippled.1.amplifier", 0);
        DealtForceConfig.intValue("characters.nox.nox_state_manager.effect.nox_delayed_wound.0.amplifier", 0);
        DealtForceConfig.intValue("characters.nox.nox_state_manager.effect.nox_stealth.2.amplifier", 0);
        DealtForceConfig.intValue("characters.nox.nox_state_manager.effect.nox_stealth.2.duration_ticks", 40);
        // Flash holds 2 charges with a 900 recharge; rotor_cooldown_ticks folds to 55 * 20 = 1100.
        DealtForceConfig.intValue("characters.nox.nox_state_manager.flash_max_charges", 2);
        DealtForceConfig.intValue("characters.nox.nox_state_manager.flash_recharge_ticks", 45 * 20);
        DealtForceConfig.intValue("characters.nox.nox_state_manager.max_active_decoys", 2);
        DealtForceConfig.intValue("characters.nox.nox_state_manager.rotor_cooldown_ticks", 55 * 20);
        DealtForceConfig.doubleValue("characters.nox.nox_state_manager.stealth_warning_range", 15.0D);
        // raptor_hummingbird_marked at index 0 gets only an amplifier. falcon_cooldown_ticks folds
        // to 900.
        DealtForceConfig.intValue("characters.raptor.raptor_state_manager.effect.raptor_hummingbird_marked.0.amplifier", 0);
        DealtForceConfig.intValue("characters.raptor.raptor_state_manager.falcon_cooldown_ticks", 45 * 20);
        // footprint_life_ticks (1200) divided by footprint_interval_ticks (20) gives 60.
        DealtForceConfig.intValue("characters.raptor.raptor_state_manager.footprint_interval_ticks", 20);
        DealtForceConfig.intValue("characters.raptor.raptor_state_manager.footprint_life_ticks", 60 * 20);
        // The footprint read settings pair a 35.0D reveal range with 60 reveal ticks, a 0.95D read
        // distance and a 32.0D read range. Sync uses a wider 128.0D.
        DealtForceConfig.doubleValue("characters.raptor.raptor_state_manager.footprint_read_reveal_range", 35.0D);
        DealtForceConfig.intValue("characters.raptor.raptor_state_manager.footprint_read_reveal_ticks", 60);
        DealtForceConfig.doubleValue("characters.raptor.raptor_state_manager.footprint_read_distance", 0.95D);
        DealtForceConfig.doubleValue("characters.raptor.raptor_state_manager.footprint_read_range", 32.0D);
        DealtForceConfig.doubleValue("characters.raptor.raptor_state_manager.footprint_sync_range", 128.0D);
        // hummingbird: 20 attach ticks, a 900 cooldown, a 600 duration, a 90.0D range and 45
        // reveal ticks.
        DealtForceConfig.intValue("characters.raptor.raptor_state_manager.hummingbird_attach_ticks", 20);
        DealtForceConfig.intValue("characters.raptor.raptor_state_manager.hummingbird_cooldown_ticks", 45 * 20);
        DealtForceConfig.intValue("characters.raptor.raptor_state_manager.hummingbird_duration_ticks", 30 * 20);
        DealtForceConfig.doubleValue("characters.raptor.raptor_state_manager.hummingbird_range", 90.0D);
        DealtForceConfig.intValue("characters.raptor.raptor_state_manager.hummingbird_reveal_ticks", 45);
        // pulse holds 2 charges with a recharge folding to 800.
        DealtForceConfig.intValue("characters.raptor.raptor_state_manager.pulse_max_charges", 2);
        DealtForceConfig.intValue("characters.raptor.raptor_state_manager.pulse_recharge_ticks", 40 * 20);
        // The prestige costs for levels 0 and 1 are both 0, then double from 250 to 500 to 1000
        // for levels 2, 3 and 4.
        DealtForceConfig.intValue("characters.saeed.prestige.level_0_cost", 0);
        DealtForceConfig.intValue("characters.saeed.prestige.level_1_cost", 0);
        DealtForceConfig.intValue("characters.saeed.prestige.level_2_cost", 250);
        DealtForceConfig.intValue("characters.saeed.prestige.level_3_cost", 500);
        DealtForceConfig.intValue("characters.saeed.prestige.level_4_cost", 1000);
        // command_point_range 75.0D differs from the client's
        // client.saeed_guard_view_controller.command_ray_range of 160.0D; each is a separate key.
        DealtForceConfig.doubleValue("characters.saeed.saeed_state_manager.command_point_range", 75.0D);
        DealtForceConfig.intValue("characters.saeed.saeed_state_manager.command_visual_ticks", 18);
        // The saeed core folds to a 2400 cooldown and an 1800 duration.
        DealtForceConfig.intValue("characters.saeed.saeed_state_manager.core_cooldown_ticks", 120 * 20);
        DealtForceConfig.intValue("characters.saeed.saeed_state_manager.core_duration_ticks", 90 * 20);
        // luck at 0 and unluck at 1 are mirrored: amplifier 4 for 4 * 20 = 80 ticks each.
        DealtForceConfig.intValue("characters.saeed.saeed_state_manager.effect.luck.0.amplifier", 4);
        DealtForceConfig.intValue("characters.saeed.saeed_state_manager.effect.luck.0.duration_ticks", 4 * 20);
        DealtForceConfig.intValue("characters.saeed.saeed_state_manager.effect.unluck.1.amplifier", 4);
        DealtForceConfig.intValue("characters.saeed.saeed_state_manager.effect.unluck.1.duration_ticks", 4 * 20);
        // fire_max_ammo is 2 with a 600 recharge. The follow timers fold to 140 for break tasks
        // and 80 for interact memory.
        DealtForceConfig.intValue("characters.saeed.saeed_state_manager.fire_max_ammo", 2);
        DealtForceConfig.intValue("characters.saeed.saeed_state_manager.fire_recharge_ticks", 30 * 20);
        DealtForceConfig.intValue("characters.saeed.saeed_state_manager.follow_break_task_ticks", 7 * 20);
        DealtForceConfig.intValue("characters.saeed.saeed_state_manager.follow_interact_memory_ticks", 4 * 20);
        // guard_mining_range and guard_summon_radius are doubles (7.0D, 2.6D), but
        // guard_mining_search_radius is an int, 3.
        DealtForceConfig.doubleValue("characters.saeed.saeed_state_manager.guard_mining_range", 7.0D);
        DealtForceConfig.intValue("characters.saeed.saeed_state_manager.guard_mining_search_radius", 3);
        DealtForceConfig.doubleValue("characters.saeed.saeed_state_manager.guard_summon_radius", 2.6D);
        // The kill award has three int tier points (1, 10, 15) and two float health thresholds
        // (50.0F, 300.0F). A player kill is worth 5.
        DealtForceConfig.intValue("characters.saeed.saeed_state_manager.kill_award.mob_kill_points_tier1", 1);
        DealtForceConfig.intValue("characters.saeed.saeed_state_manager.kill_award.mob_kill_points_tier2", 10);
        DealtForceConfig.intValue("characters.saeed.saeed_state_manager.kill_award.mob_kill_points_tier3", 15);
        DealtForceConfig.floatValue("characters.saeed.saeed_state_manager.kill_award.mob_health_threshold_1", 50.0F);
        DealtForceConfig.floatValue("characters.saeed.saeed_state_manager.kill_award.mob_health_threshold_2", 300.0F);
        DealtForceConfig.intValue("characters.saeed.saeed_state_manager.kill_award.player_kill_points", 5);
        // max_active_guards caps at 16.
        DealtForceConfig.intValue("characters.saeed.saeed_state_manager.max_active_guards", 16);
        // The roll boost values 2.75D and 9 match tempest's roll boost, but saeed's roll cooldown
        // folds to 240 against tempest's 400.
        DealtForceConfig.doubleValue("characters.saeed.saeed_state_manager.roll_boost_speed_per_tick", 2.75D);
        DealtForceConfig.intValue("characters.saeed.saeed_state_manager.roll_boost_ticks_total", 9);
        DealtForceConfig.intValue("characters.saeed.saeed_state_manager.roll_cooldown_ticks", 12 * 20);
        // sonic_trap_range is 8.0D. The other shepherd placement values are smaller than the
        // department helper's, apart from the shared 0.025D gap.
        DealtForceConfig.doubleValue("characters.shepherd.shepherd_placement_helper.sonic_trap_range", 8.0D);
        DealtForceConfig.doubleValue("characters.shepherd.shepherd_placement_helper.surface_gap", 0.025D);
        DealtForceConfig.doubleValue("characters.shepherd.shepherd_placement_helper.trap_height", 0.22D);
        DealtForceConfig.doubleValue("characters.shepherd.shepherd_placement_helper.trap_width", 0.38D);
        // The shepherd core folds to 1800. frag_grenade_fuse_ticks 70 equals
        // summons.shepherdfraggrenadeentity.default_fuse_ticks, as a separate key.
        DealtForceConfig.intValue("characters.shepherd.shepherd_state_manager.core_cooldown_ticks", 90 * 20);
        DealtForceConfig.intValue("characters.shepherd.shepherd_state_manager.frag_grenade_fuse_ticks", 70);
        DealtForceConfig.intValue("characters.shepherd.shepherd_state_manager.frag_grenade_max_charges", 2);
        DealtForceConfig.intValue("characters.shepherd.shepherd_state_manager.frag_grenade_recharge_ticks", 45 * 20);
        // The sonic trap active limit equals its 2 max charges. Its recharge folds to 900, the
        // same as the frag grenade's.
        DealtForceConfig.intValue("characters.shepherd.shepherd_state_manager.sonic_trap_active_limit", 2);
        DealtForceConfig.intValue("characters.shepherd.shepherd_state_manager.sonic_trap_max_charges", 2);
        DealtForceConfig.intValue("characters.shepherd.shepherd_state_manager.sonic_trap_recharge_ticks", 45 * 20);
        // The knockdown impulse is 0.85D horizontal and 0.18D vertical. viewport_ray_length is
        // 50.0D.
        DealtForceConfig.doubleValue("characters.sineva.sineva_knockdown_state.knockback_horizontal", 0.85D);
        DealtForceConfig.doubleValue("characters.sineva.sineva_knockdown_state.knockback_vertical", 0.18D);
        DealtForceConfig.doubleValue("characters.sineva.sineva_shield_geometry.viewport_ray_length", 50.0D);
        // bash_active_stamina_ticks 20 is repeated under client.sineva_shield_input_handler with
        // the same value, as a separate key. Bash and charge cooldowns are bare 10 and 20.
        DealtForceConfig.intValue("characters.sineva.sineva_skills.bash_active_stamina_ticks", 20);
        DealtForceConfig.intValue("characters.sineva.sineva_skills.bash_cooldown_ticks", 10);
        DealtForceConfig.intValue("characters.sineva.sineva_skills.charge_cooldown_ticks", 20);
        // stun at index 0 gets only an amplifier, 0.
        DealtForceConfig.intValue("characters.sineva.sineva_skills.effect.stun.0.amplifier", 0);
        // Reflected projectile speed is bounded by 1.4D min and 3.8D max, plus a 0.45D charge
        // bonus.
        DealtForceConfig.doubleValue("characters.sineva.sineva_skills.projectile_charge_speed_bonus", 0.45D);
        DealtForceConfig.doubleValue("characters.sineva.sineva_skills.projectile_reflect_max_speed", 3.8D);
        DealtForceConfig.doubleValue("characters.sineva.sineva_skills.projectile_reflect_min_speed", 1.4D);
        // silence_ticks folds to 60. skill_hurt.2 is the float 12.0F.
        DealtForceConfig.intValue("characters.sineva.sineva_skills.silence_ticks", 3 * 20);
        DealtForceConfig.floatValue("characters.sineva.sineva_skills.skill_hurt.2.damage", 12.0F);
        // blade_wire has 2 charges and a 700 recharge. bomb_suit folds to a 1200 cooldown with a
        // bare 30-tick equip, and grapple to 160.
        DealtForceConfig.intValue("characters.sineva.sineva_state_manager.blade_wire_max_charges", 2);
        DealtForceConfig.intValue("characters.sineva.sineva_state_manager.blade_wire_recharge_ticks", 35 * 20);
        DealtForceConfig.intValue("characters.sineva.sineva_state_manager.bomb_suit_cooldown_ticks", 60 * 20);
        DealtForceConfig.intValue("characters.sineva.sineva_state_manager.bomb_suit_equip_ticks", 30);
        DealtForceConfig.intValue("characters.sineva.sineva_state_manager.grapple_cooldown_ticks", 8 * 20);
        // The bomb suit's jump reduction 0.50D and step bonus 0.5D are doubles. Its damage
        // multiplier further down is the float 0.7F.
        DealtForceConfig.doubleValue("characters.sineva.sineva_state_manager.bomb_suit_jump_height_reduction_fraction", 0.50D);
        DealtForceConfig.doubleValue("characters.sineva.sineva_state_manager.bomb_suit_step_height_bonus", 0.5D);
        // The shield stamina percents are ints: 2 per block, with a 40 floor.
        DealtForceConfig.intValue("characters.sineva.sineva_state_manager.shield_block_stamina_cost_percent", 2);
        DealtForceConfig.intValue("characters.sineva.sineva_state_manager.shield_block_stamina_floor_percent", 40);
        // shield_damage_slow_max 0.95D is 23.75 steps of shield_damage_slow_per_hit 0.04D. It
        // equals events.common_events.shield_damage_slow_max_total, as a separate key.
        DealtForceConfig.doubleValue("characters.sineva.sineva_state_manager.shield_damage_slow_max", 0.95D);
        DealtForceConfig.doubleValue("characters.sineva.sineva_state_manager.shield_damage_slow_per_hit", 0.04D);
        // The slow recovery waits a bare 20 ticks and then runs for 80.
        DealtForceConfig.intValue("characters.sineva.sineva_state_manager.shield_damage_slow_recovery_delay_ticks", 20);
        DealtForceConfig.intValue("characters.sineva.sineva_state_manager.shield_damage_slow_recovery_ticks", 80);
        // shield_max_damage_per_hit is the float 100.0F and shield_max_durability the int 500, so
        // 500 divided by 100 gives 5.
        DealtForceConfig.floatValue("characters.sineva.sineva_state_manager.shield_max_damage_per_hit", 100.0F);
        DealtForceConfig.intValue("characters.sineva.sineva_state_manager.shield_max_durability", 500);
        DealtForceConfig.floatValue("characters.sineva.sineva_state_manager.bomb_suit_damage_multiplier", 0.7F);
        // viewport_max_health is the int 250. The five pressure values are doubles: 0.82D decay
        // per tick, 0.005D per damage, 8.0D per hit, power 2.0D and scale 40.0D.
        DealtForceConfig.intValue("characters.sineva.sineva_state_manager.viewport_max_health", 250);
        DealtForceConfig.doubleValue("characters.sineva.sineva_state_manager.viewport_pressure_decay_per_tick", 0.82D);
        DealtForceConfig.doubleValue("characters.sineva.sineva_state_manager.viewport_pressure_gain_per_damage", 0.005D);
        DealtForceConfig.doubleValue("characters.sineva.sineva_state_manager.viewport_pressure_gain_per_hit", 8.0D);
        DealtForceConfig.doubleValue("characters.sineva.sineva_state_manager.viewport_pressure_power", 2.0D);
        DealtForceConfig.doubleValue("characters.sineva.sineva_state_manager.viewport_pressure_scale", 40.0D);
        // These stim lock alignment and off-axis values match the nox rotor lock values, but the
        // range is 64.0D instead of 48.0D.
        DealtForceConfig.doubleValue("characters.stinger.stinger_skills.stim_lock_direct_alignment", 0.975D);
        DealtForceConfig.doubleValue("characters.stinger.stinger_skills.stim_lock_max_off_axis", 2.0D);
        DealtForceConfig.doubleValue("characters.stinger.stinger_skills.stim_lock_min_alignment", 0.78D);
        DealtForceConfig.doubleValue("characters.stinger.stinger_skills.stim_lock_range", 64.0D);
        // stim_lock_status_ticks 8 is longer than stim_lock_sync_interval_ticks 5.
        DealtForceConfig.intValue("characters.stinger.stinger_skills.stim_lock_status_ticks", 8);
        DealtForceConfig.intValue("characters.stinger.stinger_skills.stim_lock_sync_interval_ticks", 5);
        // stim_projectile_speed 2.25D equals summons.stingerstimprojectileentity.speed 2.25D,
        // again under separate keys.
        DealtForceConfig.doubleValue("characters.stinger.stinger_skills.stim_projectile_speed", 2.25D);
        // downed folds to a 1200 cooldown and a 400 duration. The stim heal fractions are floats:
        // 0.20F instant and 0.05F per second.
        DealtForceConfig.intValue("characters.stinger.stinger_state_manager.downed_cooldown_ticks", 60 * 20);
        DealtForceConfig.intValue("characters.stinger.stinger_state_manager.downed_duration_ticks", 20 * 20);
        DealtForceConfig.floatValue("characters.stinger.stinger_state_manager.stim_instant_heal_fraction", 0.20F);
        DealtForceConfig.floatValue("characters.stinger.stinger_state_manager.stim_heal_per_second_fraction", 0.05F);
        // drone_cooldown_ticks folds to 55 * 20 = 1100.
        DealtForceConfig.intValue("characters.stinger.stinger_state_manager.drone_cooldown_ticks", 55 * 20);
        // absorption at 5 gets only amplifier 1. Stinger's effect indices run 0 to 8, and only
        // regeneration at 2 and 7 and smoke_regen at 6 get durations.
        DealtForceConfig.intValue("characters.stinger.stinger_state_manager.effect.absorption.5.amplifier", 1);
        DealtForceConfig.intValue("characters.stinger.stinger_state_manager.effect.regeneration.2.amplifier", 0);
        DealtForceConfig.intValue("characters.stinger.stinger_state_manager.effect.regeneration.2.duration_ticks", 4 * 20);
        DealtForceConfig.intValue("characters.stinger.stinger_state_manager.effect.regeneration.4.amplifier", 1);
        DealtForceConfig.intValue("characters.stinger.stinger_state_manager.effect.regeneration.7.amplifier", 0);
        DealtForceConfig.intValue("characters.stinger.stinger_state_manager.effect.regeneration.7.duration_ticks", 30);
        DealtForceConfig.intValue("characters.stinger.stinger_state_manager.effect.stinger_downed.0.amplifier", 0);
        DealtForceConfig.intValue("characters.stinger.stinger_state_manager.effect.stinger_downed.1.amplifier", 0);
        DealtForceConfig.intValue("characters.stinger.stinger_state_manager.effect.stinger_smoke_regen.6.amplifier", 0);
        DealtForceConfig.intValue("characters.stinger.stinger_state_manager.effect.stinger_smoke_regen.6.duration_ticks", 30);
        DealtForceConfig.intValue("characters.stinger.stinger_state_manager.effect.stinger_stim_heal.3.amplifier", 0);
        DealtForceConfig.intValue("characters.stinger.stinger_state_manager.effect.stinger_stim_suppression.8.amplifier", 0);
        // Reviving another folds to 60 ticks and self-revive is a bare 20, within a 1.5D range.
        DealtForceConfig.intValue("characters.stinger.stinger_state_manager.revive_other_ticks", 3 * 20);
        DealtForceConfig.doubleValue("characters.stinger.stinger_state_manager.revive_range", 1.5D);
        DealtForceConfig.intValue("characters.stinger.stinger_state_manager.revive_self_ticks", 20);
        // smoke_cooldown_ticks folds to 800 and stim_duration_ticks to 400. stim holds 6 charges
        // with a 500 recharge.
        DealtForceConfig.intValue("characters.stinger.stinger_state_manager.smoke_cooldown_ticks", 40 * 20);
        DealtForceConfig.intValue("characters.stinger.stinger_state_manager.stim_duration_ticks", 20 * 20);
        DealtForceConfig.intValue("characters.stinger.stinger_state_manager.stim_max_charges", 6);
        DealtForceConfig.intValue("characters.stinger.stinger_state_manager.stim_recharge_ticks", 25 * 20);
        // The tempest core folds to 2200. disarmed_ticks 60 and downed_self_rescue_ticks 100 are
        // bare counts.
        DealtForceConfig.intValue("characters.tempest.tempest_state_manager.core_cooldown_ticks", 110 * 20);
        DealtForceConfig.intValue("characters.tempest.tempest_state_manager.disarmed_ticks", 60);
        DealtForceConfig.intValue("characters.tempest.tempest_state_manager.downed_self_rescue_ticks", 100);
        // tempest_emergency_downed at 1 gets amplifier 0 and 1200 ticks; at 2 it gets only an
        // amplifier. explosive_spine at 0 is amplifier only, beside a bare 40-tick
        // explosive_spine_ticks.
        DealtForceConfig.intValue("characters.tempest.tempest_state_manager.effect.tempest_emergency_downed.1.amplifier", 0);
        DealtForceConfig.intValue("characters.tempest.tempest_state_manager.effect.tempest_emergency_downed.1.duration_ticks", 60 * 20);
        DealtForceConfig.intValue("characters.tempest.tempest_state_manager.effect.tempest_emergency_downed.2.amplifier", 0);
        DealtForceConfig.intValue("characters.tempest.tempest_state_manager.effect.tempest_explosive_spine.0.amplifier", 0);
        DealtForceConfig.intValue("characters.tempest.tempest_state_manager.explosive_spine_ticks", 40);
        // near_miss_radius 2.0D is twice path_node_distance 1.0D.
        DealtForceConfig.doubleValue("characters.tempest.tempest_state_manager.near_miss_radius", 2.0D);
        DealtForceConfig.doubleValue("characters.tempest.tempest_state_manager.path_node_distance", 1.0D);
        // recall_max_stalled_ticks 40 is far below recall_max_ticks, which folds to 600.
        DealtForceConfig.intValue("characters.tempest.tempest_state_manager.recall_max_stalled_ticks", 40);
        DealtForceConfig.intValue("characters.tempest.tempest_state_manager.recall_max_ticks", 30 * 20);
        // 0.65D * 0.65D / 1.0D gives 0.4225 in doubles; dividing by 1.0D leaves the square
        // unchanged.
        DealtForceConfig.doubleValue("characters.tempest.tempest_state_manager.recall_position_tolerance_sqr", 0.65D * 0.65D / 1.0D);
        DealtForceConfig.doubleValue("characters.tempest.tempest_state_manager.recall_speed_per_tick", 0.8D);
        // These roll boost values equal saeed's; the cooldown here folds to 400.
        DealtForceConfig.doubleValue("characters.tempest.tempest_state_manager.roll_boost_speed_per_tick", 2.75D);
        DealtForceConfig.intValue("characters.tempest.tempest_state_manager.roll_boost_ticks_total", 9);
        DealtForceConfig.intValue("characters.tempest.tempest_state_manager.roll_cooldown_ticks", 20 * 20);
        // rope_max_length 300.0D is the longest tempest double.
        DealtForceConfig.doubleValue("characters.tempest.tempest_state_manager.rope_max_length", 300.0D);
        // wall holds 2 charges with a 700 recharge.
        DealtForceConfig.intValue("characters.tempest.tempest_state_manager.wall_max_charges", 2);
        DealtForceConfig.intValue("characters.tempest.tempest_state_manager.wall_recharge_ticks", 35 * 20);
        // adrenaline_base_duration_ticks folds to 100 and adrenaline_cooldown_ticks to 900, within
        // a 5.0D radius.
        DealtForceConfig.intValue("characters.toxik.toxik_state_manager.adrenaline_base_duration_ticks", 5 * 20);
        DealtForceConfig.intValue("characters.toxik.toxik_state_manager.adrenaline_cooldown_ticks", 45 * 20);
        DealtForceConfig.doubleValue("characters.toxik.toxik_state_manager.adrenaline_radius", 5.0D);
        DealtForceConfig.intValue("characters.toxik.toxik_state_manager.effect.toxik_adrenaline.0.amplifier", 0);
        // firefly folds to a 200 base duration and an 1800 cooldown.
        DealtForceConfig.intValue("characters.toxik.toxik_state_manager.firefly_base_duration_ticks", 10 * 20);
        DealtForceConfig.intValue("characters.toxik.toxik_state_manager.firefly_cooldown_ticks", 90 * 20);
        // The firefly fan samples 13 horizontal by 5 vertical, which gives 65 sample directions.
        DealtForceConfig.intValue("characters.toxik.toxik_state_manager.firefly_fan_horizontal_samples", 13);
        DealtForceConfig.intValue("characters.toxik.toxik_state_manager.firefly_fan_vertical_samples", 5);
        // firefly_max_off_axis 18.0D and firefly_min_alignment 0.18D are much looser than the 2.0D
        // and 0.78D used by the rotor and stim locks.
        DealtForceConfig.doubleValue("characters.toxik.toxik_state_manager.firefly_max_off_axis", 18.0D);
        DealtForceConfig.doubleValue("characters.toxik.toxik_state_manager.firefly_min_alignment", 0.18D);
        // firefly_pullout_ticks is a bare 80, firefly_range 30.0D and firefly_swarm_count 22.
        DealtForceConfig.intValue("characters.toxik.toxik_state_manager.firefly_pullout_ticks", 80);
        DealtForceConfig.doubleValue("characters.toxik.toxik_state_manager.firefly_range", 30.0D);
        DealtForceConfig.intValue("characters.toxik.toxik_state_manager.firefly_swarm_count", 22);
        DealtForceConfig.doubleValue("characters.toxik.toxik_state_manager.passive_behavior_multiplier", 2.0D);
        // adrenaline_speed_per_level 0.2D equals
        // effects.toxikadrenalineeffect.per_level_multiplier; adrenaline_fire_rate_per_level is a
        // quarter of it, 0.05D.
        DealtForceConfig.doubleValue("characters.toxik.toxik_state_manager.adrenaline_speed_per_level", 0.2D);
        DealtForceConfig.doubleValue("characters.toxik.toxik_state_manager.adrenaline_fire_rate_per_level", 0.05D);
        // tear_gas holds 2 charges with a 700 recharge.
        DealtForceConfig.intValue("characters.toxik.toxik_state_manager.tear_gas_max_charges", 2);
        DealtForceConfig.intValue("characters.toxik.toxik_state_manager.tear_gas_recharge_ticks", 35 * 20);
        // uluru cover and incendiary both hold 2 charges, with recharges of 600 and 900.
        // missile_cooldown_ticks folds to 1800.
        DealtForceConfig.intValue("characters.uluru.uluru_state_manager.cover_max_charges", 2);
        DealtForceConfig.intValue("characters.uluru.uluru_state_manager.cover_recharge_ticks", 30 * 20);
        DealtForceConfig.intValue("characters.uluru.uluru_state_manager.incendiary_max_charges", 2);
        DealtForceConfig.intValue("characters.uluru.uluru_state_manager.incendiary_recharge_ticks", 45 * 20);
        DealtForceConfig.intValue("characters.uluru.uluru_state_manager.missile_cooldown_ticks", 90 * 20);
        // The undead cooldown indices 0 to 3 fold to 1800, 1200, 1 and 800; index 2 is a single
        // tick.
        DealtForceConfig.intValue("characters.undead.undead_skills.cooldown.0.cooldown_ticks", 90 * 20);
        DealtForceConfig.intValue("characters.undead.undead_skills.cooldown.1.cooldown_ticks", 60 * 20);
        DealtForceConfig.intValue("characters.undead.undead_skills.cooldown.2.cooldown_ticks", 1);
        DealtForceConfig.intValue("characters.undead.undead_skills.cooldown.3.cooldown_ticks", 40 * 20);
        // glowing at 1 and raptor_electromagnetic_interference at 0 both fold to 160 ticks. stun
        // at 2 is a bare 100.
        DealtForceConfig.intValue("characters.undead.undead_skills.effect.glowing.1.amplifier", 0);
        DealtForceConfig.intValue("characters.undead.undead_skills.effect.glowing.1.duration_ticks", 8 * 20);
        DealtForceConfig.intValue("characters.undead.undead_skills.effect.raptor_electromagnetic_interference.0.amplifier", 0);
        DealtForceConfig.intValue("characters.undead.undead_skills.effect.raptor_electromagnetic_interference.0.duration_ticks", 8 * 20);
        DealtForceConfig.intValue("characters.undead.undead_skills.effect.stun.2.amplifier", 0);
        DealtForceConfig.intValue("characters.undead.undead_skills.effect.stun.2.duration_ticks", 100);
        // The energy costs are floats listed in string order of their index (1, 10, 11, 13, 2 ...
        // 9), and no energy.0 or energy.12 default is set. Index 6 costs 100.0F, equal to
        // base_max_energy.
        DealtForceConfig.floatValue("characters.undead.undead_skills.energy.1.energy_cost", 10.0F);
        DealtForceConfig.floatValue("characters.undead.undead_skills.energy.10.energy_cost", 20.0F);
        DealtForceConfig.floatValue("characters.undead.undead_skills.energy.11.energy_cost", 20.0F);
        DealtForceConfig.floatValue("characters.undead.undead_skills.energy.13.energy_cost", 20.0F);
        DealtForceConfig.floatValue("characters.undead.undead_skills.energy.2.energy_cost", 60.0F);
        DealtForceConfig.floatValue("characters.undead.undead_skills.energy.3.energy_cost", 30.0F);
        DealtForceConfig.floatValue("characters.undead.undead_skills.energy.4.energy_cost", 50.0F);
        DealtForceConfig.floatValue("characters.undead.undead_skills.energy.5.energy_cost", 20.0F);
        DealtForceConfig.floatValue("characters.undead.undead_skills.energy.6.energy_cost", 100.0F);
        DealtForceConfig.floatValue("characters.undead.undead_skills.energy.7.energy_cost", 15.0F);
        DealtForceConfig.floatValue("characters.undead.undead_skills.energy.8.energy_cost", 30.0F);
        DealtForceConfig.floatValue("characters.undead.undead_skills.energy.9.energy_cost", 50.0F);
        // hunter_reload_self_health_cost_fraction is the float 0.05F.
        DealtForceConfig.floatValue("characters.undead.undead_skills.hunter_reload_self_health_cost_fraction", 0.05F);
        // Each lock range has a matching double non-player multiplier: knight 12.0D with 1.5D,
        // rogue 2.5D and 4.0D with 3.0D, scholar 6.0D and 2.0D with 3.0D, warrior 3.0D with 2.0D.
        DealtForceConfig.doubleValue("characters.undead.undead_skills.knight_lock_range", 12.0D);
        DealtForceConfig.doubleValue("characters.undead.undead_skills.knight_non_player_lock_multiplier", 1.5D);
        // long_hold_ticks is a bare 5, shorter than the 10 and 15 long-hold counts under client.
        DealtForceConfig.intValue("characters.undead.undead_skills.long_hold_ticks", 5);
        DealtForceConfig.doubleValue("characters.undead.undead_skills.rogue_core_lock_range", 2.5D);
        DealtForceConfig.doubleValue("characters.undead.undead_skills.rogue_non_player_lock_multiplier", 3.0D);
        DealtForceConfig.doubleValue("characters.undead.undead_skills.rogue_subdue_lock_range", 4.0D);
        DealtForceConfig.doubleValue("characters.undead.undead_skills.scholar_non_player_lock_multiplier", 3.0D);
        DealtForceConfig.doubleValue("characters.undead.undead_skills.scholar_record_lock_range", 6.0D);
        DealtForceConfig.doubleValue("characters.undead.undead_skills.scholar_stitch_lock_range", 2.0D);
        // The undead_skills skill_hurt indices are 0, 1, 3 and 4, with no index 2, and their
        // damages are 15.0F, 9.0F, 1.0F and 10.0F.
        DealtForceConfig.floatValue("characters.undead.undead_skills.skill_hurt.0.damage", 15.0F);
        DealtForceConfig.floatValue("characters.undead.undead_skills.skill_hurt.1.damage", 9.0F);
        DealtForceConfig.floatValue("characters.undead.undead_skills.skill_hurt.3.damage", 1.0F);
        DealtForceConfig.floatValue("characters.undead.undead_skills.skill_hurt.4.damage", 10.0F);
        DealtForceConfig.doubleValue("characters.undead.undead_skills.warrior_lock_range", 3.0D);
        DealtForceConfig.doubleValue("characters.undead.undead_skills.warrior_non_player_lock_multiplier", 2.0D);
        // At base_energy_regen_per_tick 0.2F, filling base_max_energy 100.0F from zero takes 100 /
        // 0.2 = 500 increments.
        DealtForceConfig.floatValue("characters.undead.undead_state_manager.base_energy_regen_per_tick", 0.2F);
        DealtForceConfig.floatValue("characters.undead.undead_state_manager.base_max_energy", 100.0F);
        // absorption at 0 and 1 are identical: amplifier 1 and 10 * 20 = 200 ticks.
        DealtForceConfig.intValue("characters.undead.undead_state_manager.effect.absorption.0.amplifier", 1);
        DealtForceConfig.intValue("characters.undead.undead_state_manager.effect.absorption.0.duration_ticks", 10 * 20);
        DealtForceConfig.intValue("characters.undead.undead_state_manager.effect.absorption.1.amplifier", 1);
        DealtForceConfig.intValue("characters.undead.undead_state_manager.effect.absorption.1.duration_ticks", 10 * 20);
        // custom at index 7 uses the literal effect name custom, with amplifier 0 and a bare 10
        // ticks.
        DealtForceConfig.intValue("characters.undead.undead_state_manager.effect.custom.7.amplifier", 0);
        DealtForceConfig.intValue("characters.undead.undead_state_manager.effect.custom.7.duration_ticks", 10);
        // movement_speed at 4 lasts only 6 ticks and raptor_electromagnetic_interference at 5
        // lasts 12.
        DealtForceConfig.intValue("characters.undead.undead_state_manager.effect.movement_speed.4.amplifier", 1);
        DealtForceConfig.intValue("characters.undead.undead_state_manager.effect.movement_speed.4.duration_ticks", 6);
        DealtForceConfig.intValue("characters.undead.undead_state_manager.effect.raptor_electromagnetic_interference.5.amplifier", 0);
        DealtForceConfig.intValue("characters.undead.undead_state_manager.effect.raptor_electromagnetic_interference.5.duration_ticks", 12);
        // stun entries at 2, 3 and 6 are amplifier 0 with bare durations of 60, 30 and 100.
        DealtForceConfig.intValue("characters.undead.undead_state_manager.effect.stun.2.amplifier", 0);
        DealtForceConfig.intValue("characters.undead.undead_state_manager.effect.stun.2.duration_ticks", 60);
        DealtForceConfig.intValue("characters.undead.undead_state_manager.effect.stun.3.amplifier", 0);
        DealtForceConfig.intValue("characters.undead.undead_state_manager.effect.stun.3.duration_ticks", 30);
        DealtForceConfig.intValue("characters.undead.undead_state_manager.effect.stun.6.amplifier", 0);
        DealtForceConfig.intValue("characters.undead.undead_state_manager.effect.stun.6.duration_ticks", 100);
        // hunter_vertical_drain_per_tick 0.25F is above hunter_horizontal_drain_per_tick 0.15F.
        DealtForceConfig.floatValue("characters.undead.undead_state_manager.hunter_horizontal_drain_per_tick", 0.15F);
        // 4.0D is 2 squared and 0.0025D is 0.05 squared, so these _sqr keys correspond to plain
        // distances of 2 and 0.05.
        DealtForceConfig.doubleValue("characters.undead.undead_state_manager.hunter_max_tracked_displacement_sqr", 4.0D);
        DealtForceConfig.doubleValue("characters.undead.undead_state_manager.hunter_movement_threshold_sqr", 0.0025D);
        DealtForceConfig.floatValue("characters.undead.undead_state_manager.hunter_vertical_drain_per_tick", 0.25F);
        DealtForceConfig.doubleValue("characters.undead.undead_state_manager.hunter_wall_climb_speed_per_tick", 0.8D);
        // warrior_bloodlust_self_health_cost_fraction is the float 0.04F. skill_hurt.1 here (4.0F)
        // is a different key from undead_skills.skill_hurt.1 (9.0F).
        DealtForceConfig.floatValue("characters.undead.undead_state_manager.warrior_bloodlust_self_health_cost_fraction", 0.04F);
        DealtForceConfig.floatValue("characters.undead.undead_state_manager.skill_hurt.1.damage", 4.0F);
        // The support manager's damage_boost and movement_speed both use amplifier 1 for 220
        // ticks; regeneration uses amplifier 1 for 30.
        DealtForceConfig.intValue("characters.undead.undead_support_manager.effect.damage_boost.1.amplifier", 1);
        DealtForceConfig.intValue("characters.undead.undead_support_manager.effect.damage_boost.1.duration_ticks", 220);
        DealtForceConfig.intValue("characters.undead.undead_support_manager.effect.movement_speed.2.amplifier", 1);
        DealtForceConfig.intValue("characters.undead.undead_support_manager.effect.movement_speed.2.duration_ticks", 220);
        DealtForceConfig.intValue("characters.undead.undead_support_manager.effect.regeneration.0.amplifier", 1);
        DealtForceConfig.intValue("characters.undead.undead_support_manager.effect.regeneration.0.duration_ticks", 30);
        // base_max_talent_points is 27. Its shop price step is set under
        // shop.undead.talent_capacity.
        DealtForceConfig.intValue("characters.undead.undead_upgrade_manager.base_max_talent_points", 27);
        // The vlinder core folds to 2000 and downed_duration_ticks to 600.
        DealtForceConfig.intValue("characters.vlinder.vlinder_state_manager.core_cooldown_ticks", 100 * 20);
        DealtForceConfig.intValue("characters.vlinder.vlinder_state_manager.downed_duration_ticks", 30 * 20);
        // regeneration at 2 gets amplifier 0 for 80 ticks; at 4 it gets only amplifier 2. The
        // remaining vlinder effects are amplifier-only zeros.
        DealtForceConfig.intValue("characters.vlinder.vlinder_state_manager.effect.regeneration.2.amplifier", 0);
        DealtForceConfig.intValue("characters.vlinder.vlinder_state_manager.effect.regeneration.2.duration_ticks", 4 * 20);
        DealtForceConfig.intValue("characters.vlinder.vlinder_state_manager.effect.regeneration.4.amplifier", 2);
        DealtForceConfig.intValue("characters.vlinder.vlinder_state_manager.effect.vlinder_healing_dust.3.amplifier", 0);
        DealtForceConfig.intValue("characters.vlinder.vlinder_state_manager.effect.vlinder_medical_waste_interference.5.amplifier", 0);
        DealtForceConfig.intValue("characters.vlinder.vlinder_state_manager.effect.vlinder_plasma_injected.6.amplifier", 0);
        DealtForceConfig.intValue("characters.vlinder.vlinder_state_manager.effect.vlinder_rescue_protection.7.amplifier", 0);
        DealtForceConfig.intValue("characters.vlinder.vlinder_state_manager.effect.vlinder_vital_downed.0.amplifier", 0);
        DealtForceConfig.intValue("characters.vlinder.vlinder_state_manager.effect.vlinder_vital_downed.1.amplifier", 0);
        // healing_dust_ticks and medical_waste_ticks both fold to 400. lock_range is 96.0D.
        DealtForceConfig.intValue("characters.vlinder.vlinder_state_manager.healing_dust_ticks", 20 * 20);
        DealtForceConfig.doubleValue("characters.vlinder.vlinder_state_manager.lock_range", 96.0D);
        // medical holds 2 charges with an 800 recharge; rescue_protection_ticks folds to 1200.
        DealtForceConfig.intValue("characters.vlinder.vlinder_state_manager.medical_max_charges", 2);
        DealtForceConfig.intValue("characters.vlinder.vlinder_state_manager.medical_recharge_ticks", 40 * 20);
        DealtForceConfig.intValue("characters.vlinder.vlinder_state_manager.medical_waste_ticks", 20 * 20);
        DealtForceConfig.intValue("characters.vlinder.vlinder_state_manager.rescue_protection_ticks", 60 * 20);
        // revive_other_ticks folds to 100 and revive_self_ticks is a bare 60. The 1.5D range
        // matches stinger's revive_range.
        DealtForceConfig.intValue("characters.vlinder.vlinder_state_manager.revive_other_ticks", 5 * 20);
        DealtForceConfig.doubleValue("characters.vlinder.vlinder_state_manager.revive_range", 1.5D);
        DealtForceConfig.intValue("characters.vlinder.vlinder_state_manager.revive_self_ticks", 60);
        // smoke holds 2 charges with an 800 recharge.
        DealtForceConfig.intValue("characters.vlinder.vlinder_state_manager.smoke_max_charges", 2);
        DealtForceConfig.intValue("characters.vlinder.vlinder_state_manager.smoke_recharge_ticks", 40 * 20);
        // dash folds to a 160 cooldown, lasts a bare 12 ticks at 1.3667D and costs 0 stamina
        // percent, unlike d_wolf's 15 for its slide.
        DealtForceConfig.intValue("characters.vyron.vyron_state_manager.dash_cooldown_ticks", 8 * 20);
        DealtForceConfig.intValue("characters.vyron.vyron_state_manager.dash_duration_ticks", 12);
        DealtForceConfig.doubleValue("characters.vyron.vyron_state_manager.dash_speed", 1.3667D);
        DealtForceConfig.intValue("characters.vyron.vyron_state_manager.dash_stamina_percent_cost", 0);
        DealtForceConfig.intValue("characters.vyron.vyron_state_manager.effect.vyron_powered.0.amplifier", 0);
        // magnetic_bomb_fuse_ticks is 60 and its recharge folds to 28 * 20 = 560 for 2 charges.
        DealtForceConfig.intValue("characters.vyron.vyron_state_manager.magnetic_bomb_fuse_ticks", 60);
        DealtForceConfig.intValue("characters.vyron.vyron_state_manager.magnetic_bomb_max_charges", 2);
        DealtForceConfig.intValue("characters.vyron.vyron_state_manager.magnetic_bomb_recharge_ticks", 28 * 20);
        // powered_duration_ticks folds to 60 and tiger_cannon_cooldown_ticks to 900.
        DealtForceConfig.intValue("characters.vyron.vyron_state_manager.powered_duration_ticks", 3 * 20);
        DealtForceConfig.intValue("characters.vyron.vyron_state_manager.tiger_cannon_cooldown_ticks", 45 * 20);
        // The client section begins here; its keys mirror or complement server keys but are
        // separate entries.
        DealtForceConfig.intValue("client.character.client_ghroth_state.noon_gaze_total_ticks", 6 * 20);
        DealtForceConfig.intValue("client.character.client_ghroth_state.noon_output_window_ticks", 60);
        // The core long-hold counts under client_events, stinger_input_handler and
        // toxik_input_handler are all 15; saeed's monitor, lex_ninjia and vlinder's self-heal use
        // 10.
        DealtForceConfig.intValue("client.client_events.core_long_hold_ticks", 15);
        // mask1_lock_range is 64.0D, the same number as stinger's stim_lock_range.
        DealtForceConfig.doubleValue("client.client_events.mask1_lock_range", 64.0D);
        DealtForceConfig.intValue("client.client_events.shepherd_core_long_hold_ticks", 15);
        // The d_wolf input counts are bare: 5 between cannon shots, 8 local slide cooldown, 8 for
        // the high-throw hold and 5 for the smoke trigger.
        DealtForceConfig.intValue("client.d_wolf_input_handler.cannon_shot_interval_ticks", 5);
        DealtForceConfig.intValue("client.d_wolf_input_handler.slide_local_cooldown_ticks", 8);
        DealtForceConfig.intValue("client.d_wolf_input_handler.smoke_high_throw_hold_ticks", 8);
        DealtForceConfig.intValue("client.d_wolf_input_handler.smoke_trigger_ticks", 5);
        // hackclaw's equip hold of 8 matches the other equip-hold counts in this section; its
        // releases are 5 for the flash drone and 4 for the knife.
        DealtForceConfig.intValue("client.hackclaw_input_handler.equip_hold_ticks", 8);
        DealtForceConfig.intValue("client.hackclaw_input_handler.flash_drone_release_ticks", 5);
        DealtForceConfig.intValue("client.hackclaw_input_handler.knife_release_ticks", 4);
        // hearing_reveal_max_range 64.0D and hearing_reveal_range_per_boost 100.0D equal
        // events.common_events.helmet_player_sound_max_range and
        // helmet_player_sound_range_per_boost, as separate keys.
        DealtForceConfig.doubleValue("client.helmet_vision_client.hearing_reveal_max_box_edge", 16.0D);
        DealtForceConfig.doubleValue("client.helmet_vision_client.hearing_reveal_max_range", 64.0D);
        // hearing_reveal_max_targets caps at 64 and hearing_reveal_ttl_ticks is 20.
        // thermal_highlight_range is 96.0D.
        DealtForceConfig.intValue("client.helmet_vision_client.hearing_reveal_max_targets", 64);
        DealtForceConfig.doubleValue("client.helmet_vision_client.hearing_reveal_range_per_boost", 100.0D);
        DealtForceConfig.intValue("client.helmet_vision_client.hearing_reveal_ttl_ticks", 20);
        DealtForceConfig.doubleValue("client.helmet_vision_client.thermal_highlight_range", 96.0D);
        DealtForceConfig.intValue("client.lex_ninjia_input_handler.long_hold_ticks", 10);
        // The grenade release counts for luna and shepherd are both 4.
        DealtForceConfig.intValue("client.luna_input_handler.grenade_release_ticks", 4);
        // duel_lock_range 32.0D equals the server's
        // characters.manba.manba_state_manager.duel_lock_range. duel_lock_min_alignment 0.78D
        // matches the rotor and stim locks.
        DealtForceConfig.doubleValue("client.manba_input_handler.duel_lock_min_alignment", 0.78D);
        DealtForceConfig.doubleValue("client.manba_input_handler.duel_lock_range", 32.0D);
        DealtForceConfig.intValue("client.manba_input_handler.duel_lock_ticks", 10);
        // morse and nox share an equip hold of 8 but release after 2 and 3 ticks respectively.
        DealtForceConfig.intValue("client.morse_input_handler.flash_equip_hold_ticks", 8);
        DealtForceConfig.intValue("client.morse_input_handler.flash_release_ticks", 2);
        DealtForceConfig.intValue("client.nox_input_handler.flash_equip_hold_ticks", 8);
        DealtForceConfig.intValue("client.nox_input_handler.flash_release_ticks", 3);
        // These four rotor lock values copy characters.nox.nox_skills exactly; rotor_lock_ticks 10
        // has no server counterpart in this method.
        DealtForceConfig.doubleValue("client.nox_input_handler.rotor_lock_direct_alignment", 0.975D);
        DealtForceConfig.doubleValue("client.nox_input_handler.rotor_lock_max_off_axis", 2.0D);
        DealtForceConfig.doubleValue("client.nox_input_handler.rotor_lock_min_alignment", 0.78D);
        DealtForceConfig.doubleValue("client.nox_input_handler.rotor_lock_range", 48.0D);
        DealtForceConfig.intValue("client.nox_input_handler.rotor_lock_ticks", 10);
        // flash_marker_distance is 36.0D.
        DealtForceConfig.doubleValue("client.nox_world_markers_overlay.flash_marker_distance", 36.0D);
        // raptor's active long hold is 15; pulse equips after 8 and releases after 3.
        DealtForceConfig.intValue("client.raptor_input_handler.active_long_hold_ticks", 15);
        DealtForceConfig.intValue("client.raptor_input_handler.pulse_equip_hold_ticks", 8);
        DealtForceConfig.intValue("client.raptor_input_handler.pulse_release_ticks", 3);
        DealtForceConfig.doubleValue("client.saeed_guard_view_controller.command_ray_range", 160.0D);
        DealtForceConfig.intValue("client.saeed_input_handler.monitor_long_hold_ticks", 10);
        DealtForceConfig.intValue("client.shepherd_input_handler.grenade_release_ticks", 4);
        // blade_wire_hold_ticks 10 and grapple_release_ticks 3 are bare counts.
        DealtForceConfig.intValue("client.sineva_input_handler.blade_wire_hold_ticks", 10);
        DealtForceConfig.intValue("client.sineva_input_handler.grapple_release_ticks", 3);
        // The shield stamina costs are int percents, 20 for bash and 30 for charge, beside a
        // 20-tick bash stamina window.
        DealtForceConfig.intValue("client.sineva_shield_input_handler.bash_active_stamina_ticks", 20);
        DealtForceConfig.intValue("client.sineva_shield_input_handler.bash_stamina_percent_cost", 20);
        DealtForceConfig.intValue("client.sineva_shield_input_handler.charge_stamina_percent_cost", 30);
        // The stinger input counts are 15 core long hold, 8 drone guided hold, 8 smoke equip, 3
        // smoke release and 4 stim prime.
        DealtForceConfig.intValue("client.stinger_input_handler.core_long_hold_ticks", 15);
        DealtForceConfig.intValue("client.stinger_input_handler.drone_guided_hold_ticks", 8);
        DealtForceConfig.intValue("client.stinger_input_handler.smoke_equip_hold_ticks", 8);
        DealtForceConfig.intValue("client.stinger_input_handler.smoke_release_ticks", 3);
        DealtForceConfig.intValue("client.stinger_input_handler.stim_prime_ticks", 4);
        // tempest's wall drill equips after 8 ticks.
        DealtForceConfig.intValue("client.tempest_input_handler.wall_drill_equip_hold_ticks", 8);
        // toxik uses 15 core long hold, 4 for firefly release, 8 for tear-gas equip and 4 for
        // tear-gas release.
        DealtForceConfig.intValue("client.toxik_input_handler.core_long_hold_ticks", 15);
        DealtForceConfig.intValue("client.toxik_input_handler.firefly_release_ticks", 4);
        DealtForceConfig.intValue("client.toxik_input_handler.tear_gas_equip_hold_ticks", 8);
        DealtForceConfig.intValue("client.toxik_input_handler.tear_gas_release_ticks", 4);
        // The path line renderer's lock is tighter than other locks: min alignment 0.93D, max off
        // axis 0.90D and range 62.0D.
        DealtForceConfig.doubleValue("client.visual.hackclaw_path_line_renderer.max_lock_off_axis", 0.90D);
        DealtForceConfig.doubleValue("client.visual.hackclaw_path_line_renderer.max_lock_range", 62.0D);
        DealtForceConfig.doubleValue("client.visual.hackclaw_path_line_renderer.min_lock_alignment", 0.93D);
        DealtForceConfig.intValue("client.vlinder_input_handler.self_heal_hold_ticks", 10);
        // vyron's bomb fires after 5 ticks and equips after 8.
        DealtForceConfig.intValue("client.vyron_input_handler.bomb_fire_ticks", 5);
        DealtForceConfig.intValue("client.vyron_input_handler.bomb_hold_equip_ticks", 8);
        // The repair kit durabilities rise by tier: self_made 500/300, standard 750/500, precision
        // 1200/750 and advanced 2000/1000 for armor/helmet. Each tier's helmet value equals the
        // previous tier's armor value from standard to precision, and all use 60 ticks.
        DealtForceConfig.intValue("consumables.advanced_armor_repair_kit.durability", 2000);
        DealtForceConfig.intValue("consumables.advanced_armor_repair_kit.use_ticks", 60);
        DealtForceConfig.intValue("consumables.advanced_helmet_repair_kit.durability", 1000);
        DealtForceConfig.intValue("consumables.advanced_helmet_repair_kit.use_ticks", 60);
        // Consumable effects use effects.effect_<n> keys with no effect name, unlike the
        // characters section's effect.<name>.<index>. asara_style's two effects each fold to 2400.
        DealtForceConfig.intValue("consumables.asara_style.effects.effect_0.amplifier", 0);
        DealtForceConfig.intValue("consumables.asara_style.effects.effect_0.duration_ticks", 120 * 20);
        DealtForceConfig.intValue("consumables.asara_style.effects.effect_1.amplifier", 0);
        DealtForceConfig.intValue("consumables.asara_style.effects.effect_1.duration_ticks", 120 * 20);
        DealtForceConfig.intValue("consumables.asara_style.use_ticks", 60);
        // battlefield_medical_kit durability 800 divided by durability_per_second 40 gives 20.
        // heal_percent is a double fraction, 0.5D, despite its name.
        DealtForceConfig.intValue("consumables.battlefield_medical_kit.durability", 800);
        DealtForceConfig.intValue("consumables.battlefield_medical_kit.durability_per_second", 40);
        DealtForceConfig.doubleValue("consumables.battlefield_medical_kit.heal_percent", 0.5D);
        DealtForceConfig.intValue("consumables.battlefield_medical_kit.pain_relief_extra_cost", 25);
        DealtForceConfig.intValue("consumables.battlefield_medical_kit.use_ticks", 70);
        // bottled_antibiotics has durability 3 and one effect lasting 240 * 20 = 4800.
        DealtForceConfig.intValue("consumables.bottled_antibiotics.durability", 3);
        DealtForceConfig.intValue("consumables.bottled_antibiotics.effects.effect_0.amplifier", 0);
        DealtForceConfig.intValue("consumables.bottled_antibiotics.effects.effect_0.duration_ticks", 240 * 20);
        DealtForceConfig.intValue("consumables.bottled_antibiotics.use_ticks", 60);
        // car_first_aid_kit's 90 durability divided by 6 per second gives 15. Its 120-tick use is
        // the longest among the heal_percent kits, tied with field_first_aid_kit.
        DealtForceConfig.intValue("consumables.car_first_aid_kit.durability", 90);
        DealtForceConfig.intValue("consumables.car_first_aid_kit.durability_per_second", 6);
        DealtForceConfig.doubleValue("consumables.car_first_aid_kit.heal_percent", 0.06D);
        DealtForceConfig.intValue("consumables.car_first_aid_kit.pain_relief_extra_cost", 0);
        DealtForceConfig.intValue("consumables.car_first_aid_kit.use_ticks", 120);
        // max_removed_effect_amplifier differs per item: 0 for elastic_bandage, 1 for
        // cat_tourniquet, and Integer.MAX_VALUE for the surgical packs, so every int amplifier is
        // less than or equal to the surgical packs' value.
        DealtForceConfig.intValue("consumables.cat_tourniquet.durability", 4);
        DealtForceConfig.intValue("consumables.cat_tourniquet.max_removed_effect_amplifier", 1);
        DealtForceConfig.intValue("consumables.cat_tourniquet.use_ticks", 20);
        // cranberry_special has outcomes 0 to 11, each with effect_<n> keys. Most durations are 10
        // * 60 * 20, which folds to 12000.
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_0.effect_0.amplifier", 1);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_0.effect_0.duration_ticks", 10 * 60 * 20);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_0.effect_1.amplifier", 1);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_0.effect_1.duration_ticks", 10 * 60 * 20);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_1.effect_0.amplifier", 1);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_1.effect_0.duration_ticks", 10 * 60 * 20);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_1.effect_1.amplifier", 1);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_1.effect_1.duration_ticks", 10 * 60 * 20);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_2.effect_0.amplifier", 1);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_2.effect_0.duration_ticks", 10 * 60 * 20);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_2.effect_1.amplifier", 1);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_2.effect_1.duration_ticks", 10 * 60 * 20);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_3.effect_0.amplifier", 1);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_3.effect_0.duration_ticks", 10 * 60 * 20);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_3.effect_1.amplifier", 1);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_3.effect_1.duration_ticks", 10 * 60 * 20);
        // outcome_4 differs from its neighbours: effect_0 has amplifier 3 for 400 * 20 = 8000, and
        // effect_1 folds 20 * 60 * 20 to 24000, the longest consumable duration.
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_4.effect_0.amplifier", 3);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_4.effect_0.duration_ticks", 400 * 20);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_4.effect_1.amplifier", 1);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_4.effect_1.duration_ticks", 20 * 60 * 20);
        // outcome_5 has a single effect, at amplifier 5.
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_5.effect_0.amplifier", 5);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_5.effect_0.duration_ticks", 10 * 60 * 20);
        // outcome_6 has three effects, all amplifier 1 for 12000 ticks.
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_6.effect_0.amplifier", 1);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_6.effect_0.duration_ticks", 10 * 60 * 20);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_6.effect_1.amplifier", 1);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_6.effect_1.duration_ticks", 10 * 60 * 20);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_6.effect_2.amplifier", 1);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_6.effect_2.duration_ticks", 10 * 60 * 20);
        // outcome_7 folds to 2400 and 7200.
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_7.effect_0.amplifier", 1);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_7.effect_0.duration_ticks", 120 * 20);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_7.effect_1.amplifier", 1);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_7.effect_1.duration_ticks", 360 * 20);
        // outcome_8's effect_1 folds 3 * 60 * 20 to 3600; its effect_0 uses amplifier 3 for 12000.
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_8.effect_0.amplifier", 3);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_8.effect_0.duration_ticks", 10 * 60 * 20);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_8.effect_1.amplifier", 1);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_8.effect_1.duration_ticks", 3 * 60 * 20);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_9.effect_0.amplifier", 1);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_9.effect_0.duration_ticks", 10 * 60 * 20);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_9.effect_1.amplifier", 1);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_9.effect_1.duration_ticks", 10 * 60 * 20);
        // outcome_10's two effects fold to 4800 each; outcome_11 reverses outcome_7's pair as 7200
        // then 2400.
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_10.effect_0.amplifier", 1);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_10.effect_0.duration_ticks", 240 * 20);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_10.effect_1.amplifier", 1);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_10.effect_1.duration_ticks", 240 * 20);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_11.effect_0.amplifier", 1);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_11.effect_0.duration_ticks", 360 * 20);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_11.effect_1.amplifier", 1);
        DealtForceConfig.intValue("consumables.cranberry_special.outcomes.outcome_11.effect_1.duration_ticks", 120 * 20);
        DealtForceConfig.intValue("consumables.cranberry_special.use_ticks", 60);
        // dark_zone_rainbow_injection gets only use_ticks here; items.rainbow_injection_item
        // further down is a separate key tree.
        DealtForceConfig.intValue("consumables.dark_zone_rainbow_injection.use_ticks", 60);
        // dek_field_surgical_pack pairs durability 7 with the unlimited Integer.MAX_VALUE
        // amplifier and 70 use ticks.
        DealtForceConfig.intValue("consumables.dek_field_surgical_pack.durability", 7);
        DealtForceConfig.intValue("consumables.dek_field_surgical_pack.max_removed_effect_amplifier", Integer.MAX_VALUE);
        DealtForceConfig.intValue("consumables.dek_field_surgical_pack.use_ticks", 70);
        // dve_painkiller has durability 5 and one effect folding to 7200.
        DealtForceConfig.intValue("consumables.dve_painkiller.durability", 5);
        DealtForceConfig.intValue("consumables.dve_painkiller.effects.effect_0.amplifier", 0);
        DealtForceConfig.intValue("consumables.dve_painkiller.effects.effect_0.duration_ticks", 360 * 20);
        DealtForceConfig.intValue("consumables.dve_painkiller.use_ticks", 60);
        DealtForceConfig.intValue("consumables.elastic_bandage.durability", 2);
        DealtForceConfig.intValue("consumables.elastic_bandage.max_removed_effect_amplifier", 0);
        DealtForceConfig.intValue("consumables.elastic_bandage.use_ticks", 60);
        // experimental_iron_curtain_catalyst's effect folds to 7200.
        DealtForceConfig.intValue("consumables.experimental_iron_curtain_catalyst.effects.effect_0.amplifier", 0);
        DealtForceConfig.intValue("consumables.experimental_iron_curtain_catalyst.effects.effect_0.duration_ticks", 360 * 20);
        DealtForceConfig.intValue("consumables.experimental_iron_curtain_catalyst.use_ticks", 60);
        // field_first_aid_kit's 220 divided by 20 per second gives 11, with heal_percent 0.2D.
        DealtForceConfig.intValue("consumables.field_first_aid_kit.durability", 220);
        DealtForceConfig.intValue("consumables.field_first_aid_kit.durability_per_second", 20);
        DealtForceConfig.doubleValue("consumables.field_first_aid_kit.heal_percent", 0.2D);
        DealtForceConfig.intValue("consumables.field_first_aid_kit.pain_relief_extra_cost", 0);
        DealtForceConfig.intValue("consumables.field_first_aid_kit.use_ticks", 120);
        // guanshan_nanyue, heartbeat and highball share one shape: two amplifier-0 effects of 300
        // * 20 = 6000 ticks and a 60-tick use.
        DealtForceConfig.intValue("consumables.guanshan_nanyue.effects.effect_0.amplifier", 0);
        DealtForceConfig.intValue("consumables.guanshan_nanyue.effects.effect_0.duration_ticks", 300 * 20);
        DealtForceConfig.intValue("consumables.guanshan_nanyue.effects.effect_1.amplifier", 0);
        DealtForceConfig.intValue("consumables.guanshan_nanyue.effects.effect_1.duration_ticks", 300 * 20);
        DealtForceConfig.intValue("consumables.guanshan_nanyue.use_ticks", 60);
        DealtForceConfig.intValue("consumables.heartbeat.effects.effect_0.amplifier", 0);
        DealtForceConfig.intValue("consumables.heartbeat.effects.effect_0.duration_ticks", 300 * 20);
        DealtForceConfig.intValue("consumables.heartbeat.effects.effect_1.amplifier", 0);
        DealtForceConfig.intValue("consumables.heartbeat.effects.effect_1.duration_ticks", 300 * 20);
        DealtForceConfig.intValue("consumables.heartbeat.use_ticks", 60);
        DealtForceConfig.intValue("consumables.highball.effects.effect_0.amplifier", 0);
        DealtForceConfig.intValue("consumables.highball.effects.effect_0.duration_ticks", 300 * 20);
        DealtForceConfig.intValue("consumables.highball.effects.effect_1.amplifier", 0);
        DealtForceConfig.intValue("consumables.highball.effects.effect_1.duration_ticks", 300 * 20);
        DealtForceConfig.intValue("consumables.highball.use_ticks", 60);
        // long_goodbye's effect_0 folds to 4000 at amplifier 1 and its effect_1 to 12000.
        DealtForceConfig.intValue("consumables.long_goodbye.effects.effect_0.amplifier", 1);
        DealtForceConfig.intValue("consumables.long_goodbye.effects.effect_0.duration_ticks", 200 * 20);
        DealtForceConfig.intValue("consumables.long_goodbye.effects.effect_1.amplifier", 0);
        DealtForceConfig.intValue("consumables.long_goodbye.effects.effect_1.duration_ticks", 10 * 60 * 20);
        DealtForceConfig.intValue("consumables.long_goodbye.use_ticks", 60);
        // m1_muscle_booster uses amplifier 0 for 3600 ticks, while m1_muscle_injection uses
        // amplifier 1 for 7200.
        DealtForceConfig.intValue("consumables.m1_muscle_booster.effects.effect_0.amplifier", 0);
        DealtForceConfig.intValue("consumables.m1_muscle_booster.effects.effect_0.duration_ticks", 180 * 20);
        DealtForceConfig.intValue("consumables.m1_muscle_booster.use_ticks", 60);
        DealtForceConfig.intValue("consumables.m1_muscle_injection.effects.effect_0.amplifier", 1);
        DealtForceConfig.intValue("consumables.m1_muscle_injection.effects.effect_0.duration_ticks", 360 * 20);
        DealtForceConfig.intValue("consumables.m1_muscle_injection.use_ticks", 60);
        // mist_morning folds to 1200 and 3600.
        DealtForceConfig.intValue("consumables.mist_morning.effects.effect_0.amplifier", 0);
        DealtForceConfig.intValue("consumables.mist_morning.effects.effect_0.duration_ticks", 60 * 20);
        DealtForceConfig.intValue("consumables.mist_morning.effects.effect_1.amplifier", 0);
        DealtForceConfig.intValue("consumables.mist_morning.effects.effect_1.duration_ticks", 180 * 20);
        DealtForceConfig.intValue("consumables.mist_morning.use_ticks", 60);
        // mountain_rain uses amplifier 2 for 6000.
        DealtForceConfig.intValue("consumables.mountain_rain.effects.effect_0.amplifier", 2);
        DealtForceConfig.intValue("consumables.mountain_rain.effects.effect_0.duration_ticks", 300 * 20);
        DealtForceConfig.intValue("consumables.mountain_rain.use_ticks", 60);
        // norepinephrine's effect folds to 2400.
        DealtForceConfig.intValue("consumables.norepinephrine.effects.effect_0.amplifier", 0);
        DealtForceConfig.intValue("consumables.norepinephrine.effects.effect_0.duration_ticks", 120 * 20);
        DealtForceConfig.intValue("consumables.norepinephrine.use_ticks", 60);
        // oe2_combat_stimulant's use_ticks of 30 is half the 60 most effect consumables use; both
        // effects fold to 600.
        DealtForceConfig.intValue("consumables.oe2_combat_stimulant.effects.effect_0.amplifier", 0);
        DealtForceConfig.intValue("consumables.oe2_combat_stimulant.effects.effect_0.duration_ticks", 30 * 20);
        DealtForceConfig.intValue("consumables.oe2_combat_stimulant.effects.effect_1.amplifier", 0);
        DealtForceConfig.intValue("consumables.oe2_combat_stimulant.effects.effect_1.duration_ticks", 30 * 20);
        DealtForceConfig.intValue("consumables.oe2_combat_stimulant.use_ticks", 30);
        // outdoor_medical_kit's 350 divided by 30 per second is about 11.67. Like
        // battlefield_medical_kit it has a pain_relief_extra_cost of 25.
        DealtForceConfig.intValue("consumables.outdoor_medical_kit.durability", 350);
        DealtForceConfig.intValue("consumables.outdoor_medical_kit.durability_per_second", 30);
        DealtForceConfig.doubleValue("consumables.outdoor_medical_kit.heal_percent", 0.3D);
        DealtForceConfig.intValue("consumables.outdoor_medical_kit.pain_relief_extra_cost", 25);
        DealtForceConfig.intValue("consumables.outdoor_medical_kit.use_ticks", 70);
        // perception_activation_injection uses amplifier 0 for 3600; perception_activator uses
        // amplifier 1 for 7200.
        DealtForceConfig.intValue("consumables.perception_activation_injection.effects.effect_0.amplifier", 0);
        DealtForceConfig.intValue("consumables.perception_activation_injection.effects.effect_0.duration_ticks", 180 * 20);
        DealtForceConfig.intValue("consumables.perception_activation_injection.use_ticks", 60);
        DealtForceConfig.intValue("consumables.perception_activator.effects.effect_0.amplifier", 1);
        DealtForceConfig.intValue("consumables.perception_activator.effects.effect_0.duration_ticks", 360 * 20);
        DealtForceConfig.intValue("consumables.perception_activator.use_ticks", 60);
        DealtForceConfig.intValue("consumables.precision_armor_repair_kit.durability", 1200);
        DealtForceConfig.intValue("consumables.precision_armor_repair_kit.use_ticks", 60);
        DealtForceConfig.intValue("consumables.precision_helmet_repair_kit.durability", 750);
        DealtForceConfig.intValue("consumables.precision_helmet_repair_kit.use_ticks", 60);
        // prototype_madness_compound's effect folds to 2400.
        DealtForceConfig.intValue("consumables.prototype_madness_compound.effects.effect_0.amplifier", 0);
        DealtForceConfig.intValue("consumables.prototype_madness_compound.effects.effect_0.duration_ticks", 120 * 20);
        DealtForceConfig.intValue("consumables.prototype_madness_compound.use_ticks", 60);
        // raven_shadow_extract has two outcomes: outcome_0 has two effects (7200 and 400) and
        // outcome_1 three effects of 7200 each.
        DealtForceConfig.intValue("consumables.raven_shadow_extract.outcomes.outcome_0.effect_0.amplifier", 0);
        DealtForceConfig.intValue("consumables.raven_shadow_extract.outcomes.outcome_0.effect_0.duration_ticks", 360 * 20);
        DealtForceConfig.intValue("consumables.raven_shadow_extract.outcomes.outcome_0.effect_1.amplifier", 0);
        DealtForceConfig.intValue("consumables.raven_shadow_extract.outcomes.outcome_0.effect_1.duration_ticks", 20 * 20);
        DealtForceConfig.intValue("consumables.raven_shadow_extract.outcomes.outcome_1.effect_0.amplifier", 0);
        DealtForceConfig.intValue("consumables.raven_shadow_extract.outcomes.outcome_1.effect_0.duration_ticks", 360 * 20);
        DealtForceConfig.intValue("consumables.raven_shadow_extract.outcomes.outcome_1.effect_1.amplifier", 0);
        DealtForceConfig.intValue("consumables.raven_shadow_extract.outcomes.outcome_1.effect_1.duration_ticks", 360 * 20);
        DealtForceConfig.intValue("consumables.raven_shadow_extract.outcomes.outcome_1.effect_2.amplifier", 0);
        DealtForceConfig.intValue("consumables.raven_shadow_extract.outcomes.outcome_1.effect_2.duration_ticks", 360 * 20);
        DealtForceConfig.intValue("consumables.raven_shadow_extract.use_ticks", 60);
        // reis_dance folds to 3600 and 1200.
        DealtForceConfig.intValue("consumables.reis_dance.effects.effect_0.amplifier", 0);
        DealtForceConfig.intValue("consumables.reis_dance.effects.effect_0.duration_ticks", 180 * 20);
        DealtForceConfig.intValue("consumables.reis_dance.effects.effect_1.amplifier", 0);
        DealtForceConfig.intValue("consumables.reis_dance.effects.effect_1.duration_ticks", 60 * 20);
        DealtForceConfig.intValue("consumables.reis_dance.use_ticks", 60);
        DealtForceConfig.intValue("consumables.self_made_armor_repair_kit.durability", 500);
        DealtForceConfig.intValue("consumables.self_made_armor_repair_kit.use_ticks", 60);
        DealtForceConfig.intValue("consumables.self_made_helmet_repair_kit.durability", 300);
        DealtForceConfig.intValue("consumables.self_made_helmet_repair_kit.use_ticks", 60);
        // simple_injector's 30 divided by 12 per second gives 2.5, with heal_percent 0.12D and a
        // 100-tick use.
        DealtForceConfig.intValue("consumables.simple_injector.durability", 30);
        DealtForceConfig.intValue("consumables.simple_injector.durability_per_second", 12);
        DealtForceConfig.doubleValue("consumables.simple_injector.heal_percent", 0.12D);
        DealtForceConfig.intValue("consumables.simple_injector.pain_relief_extra_cost", 0);
        DealtForceConfig.intValue("consumables.simple_injector.use_ticks", 100);
        // simple_surgical_pack's 160 use ticks is the longest consumable use here; its durability
        // is 2.
        DealtForceConfig.intValue("consumables.simple_surgical_pack.durability", 2);
        DealtForceConfig.intValue("consumables.simple_surgical_pack.max_removed_effect_amplifier", Integer.MAX_VALUE);
        DealtForceConfig.intValue("consumables.simple_surgical_pack.use_ticks", 160);
        // sky_island has three effects of 6000 ticks each.
        DealtForceConfig.intValue("consumables.sky_island.effects.effect_0.amplifier", 0);
        DealtForceConfig.intValue("consumables.sky_island.effects.effect_0.duration_ticks", 300 * 20);
        DealtForceConfig.intValue("consumables.sky_island.effects.effect_1.amplifier", 0);
        DealtForceConfig.intValue("consumables.sky_island.effects.effect_1.duration_ticks", 300 * 20);
        DealtForceConfig.intValue("consumables.sky_island.effects.effect_2.amplifier", 0);
        DealtForceConfig.intValue("consumables.sky_island.effects.effect_2.duration_ticks", 300 * 20);
        DealtForceConfig.intValue("consumables.sky_island.use_ticks", 60);
        // special_equipment_supply sets only use_ticks, 100; its loot chance is set under
        // loot.dfs_chest_loot_modifier.
        DealtForceConfig.intValue("consumables.special_equipment_supply.use_ticks", 100);
        // stamina_activation_injection uses amplifier 0 for 3600; stamina_enhancer uses amplifier
        // 1 for 7200.
        DealtForceConfig.intValue("consumables.stamina_activation_injection.effects.effect_0.amplifier", 0);
        DealtForceConfig.intValue("consumables.stamina_activation_injection.effects.effect_0.duration_ticks", 180 * 20);
        DealtForceConfig.intValue("consumables.stamina_activation_injection.use_ticks", 60);
        DealtForceConfig.intValue("consumables.stamina_enhancer.effects.effect_0.amplifier", 1);
        DealtForceConfig.intValue("consumables.stamina_enhancer.effects.effect_0.duration_ticks", 360 * 20);
        DealtForceConfig.intValue("consumables.stamina_enhancer.use_ticks", 60);
        DealtForceConfig.intValue("consumables.standard_armor_repair_kit.durability", 750);
        DealtForceConfig.intValue("consumables.standard_armor_repair_kit.use_ticks", 60);
        DealtForceConfig.intValue("consumables.standard_helmet_repair_kit.durability", 500);
        DealtForceConfig.intValue("consumables.standard_helmet_repair_kit.use_ticks", 60);
        // starlight_glitter has two effects of 6000 ticks.
        DealtForceConfig.intValue("consumables.starlight_glitter.effects.effect_0.amplifier", 0);
        DealtForceConfig.intValue("consumables.starlight_glitter.effects.effect_0.duration_ticks", 300 * 20);
        DealtForceConfig.intValue("consumables.starlight_glitter.effects.effect_1.amplifier", 0);
        DealtForceConfig.intValue("consumables.starlight_glitter.effects.effect_1.duration_ticks", 300 * 20);
        DealtForceConfig.intValue("consumables.starlight_glitter.use_ticks", 60);
        // strong_injector's 60 divided by 10 per second gives 6. Its heal_percent 0.12D matches
        // simple_injector.
        DealtForceConfig.intValue("consumables.strong_injector.durability", 60);
        DealtForceConfig.intValue("consumables.strong_injector.durability_per_second", 10);
        DealtForceConfig.doubleValue("consumables.strong_injector.heal_percent", 0.12D);
        DealtForceConfig.intValue("consumables.strong_injector.pain_relief_extra_cost", 0);
        DealtForceConfig.intValue("consumables.strong_injector.use_ticks", 60);
        // sustained_release_painkiller has durability 1 and one effect of 200 * 20 = 4000.
        DealtForceConfig.intValue("consumables.sustained_release_painkiller.durability", 1);
        DealtForceConfig.intValue("consumables.sustained_release_painkiller.effects.effect_0.amplifier", 0);
        DealtForceConfig.intValue("consumables.sustained_release_painkiller.effects.effect_0.duration_ticks", 200 * 20);
        DealtForceConfig.intValue("consumables.sustained_release_painkiller.use_ticks", 60);
        // tactical_quick_surgical_pack has durability 4, the unlimited amplifier and 100 use
        // ticks.
        DealtForceConfig.intValue("consumables.tactical_quick_surgical_pack.durability", 4);
        DealtForceConfig.intValue("consumables.tactical_quick_surgical_pack.max_removed_effect_amplifier", Integer.MAX_VALUE);
        DealtForceConfig.intValue("consumables.tactical_quick_surgical_pack.use_ticks", 100);
        // tulip's effect_0 uses amplifier 1 for 6000 and its effect_1 folds to 1800.
        DealtForceConfig.intValue("consumables.tulip.effects.effect_0.amplifier", 1);
        DealtForceConfig.intValue("consumables.tulip.effects.effect_0.duration_ticks", 300 * 20);
        DealtForceConfig.intValue("consumables.tulip.effects.effect_1.amplifier", 0);
        DealtForceConfig.intValue("consumables.tulip.effects.effect_1.duration_ticks", 90 * 20);
        DealtForceConfig.intValue("consumables.tulip.use_ticks", 60);
        // wild_rose has two amplifier-0 effects of 6000 ticks.
        DealtForceConfig.intValue("consumables.wild_rose.effects.effect_0.amplifier", 0);
        DealtForceConfig.intValue("consumables.wild_rose.effects.effect_0.duration_ticks", 300 * 20);
        DealtForceConfig.intValue("consumables.wild_rose.effects.effect_1.amplifier", 0);
        DealtForceConfig.intValue("consumables.wild_rose.effects.effect_1.duration_ticks", 300 * 20);
        DealtForceConfig.intValue("consumables.wild_rose.use_ticks", 60);
        // The deployables use two prefix spellings, blade_wire_block_entity and
        // bladewireblockentity, which form separate key trees. Here movement_slowdown is amplifier
        // 0 for 30 ticks and skill_hurt.0 is 4.0F.
        DealtForceConfig.intValue("deployables.blade_wire_block_entity.effect.movement_slowdown.0.amplifier", 0);
        DealtForceConfig.intValue("deployables.blade_wire_block_entity.effect.movement_slowdown.0.duration_ticks", 30);
        DealtForceConfig.floatValue("deployables.blade_wire_block_entity.skill_hurt.0.damage", 4.0F);
        // max_core_health is the int 120.
        DealtForceConfig.intValue("deployables.bladewireblockentity.max_core_health", 120);
        // quickcoverblockentity's max_health 2500 divided by max_damage_per_hit 100 gives 25; both
        // are ints.
        DealtForceConfig.intValue("deployables.quickcoverblockentity.max_damage_per_hit", 100);
        DealtForceConfig.intValue("deployables.quickcoverblockentity.max_health", 2500);
        // mod_item_effect_helper's regeneration at 1 uses amplifier 2 for a bare 100 ticks.
        DealtForceConfig.intValue("effects.mod_item_effect_helper.effect.regeneration.1.amplifier", 2);
        DealtForceConfig.intValue("effects.mod_item_effect_helper.effect.regeneration.1.duration_ticks", 100);
        // nox_crippled_effect's skill_hurt.0 is 8.0F, the same as d_wolf's hurt.0 damage.
        DealtForceConfig.floatValue("effects.nox_crippled_effect.skill_hurt.0.damage", 8.0F);
        DealtForceConfig.doubleValue("effects.toxikadrenalineeffect.per_level_multiplier", 0.2D);
        // max_reduction_ratio 0.9999D stays just below 1. per_level_reduction_per_second 0.01D
        // pairs with a 5-tick reduction interval.
        DealtForceConfig.doubleValue("effects.toxikfireflyinterferenceeffect.max_reduction_ratio", 0.9999D);
        DealtForceConfig.doubleValue("effects.toxikfireflyinterferenceeffect.per_level_reduction_per_second", 0.01D);
        DealtForceConfig.intValue("effects.toxikfireflyinterferenceeffect.reduction_interval_ticks", 5);
        // The healing dust heal is the float 1.0F.
        DealtForceConfig.floatValue("effects.vlinder_healing_dust_effect.heal.0.heal_amount", 1.0F);
        // The truck block bounds are ints from -2 to 13 inclusive, 16 levels. The vertical doubles
        // span from -2.4D to 12.0D, which is 14.4. The half-length 3.2D doubles to 6.4.
        DealtForceConfig.intValue("entities.cat_dad_road_truck_entity.truck_block_max_y", 13);
        DealtForceConfig.intValue("entities.cat_dad_road_truck_entity.truck_block_min_y", -2);
        DealtForceConfig.doubleValue("entities.cat_dad_road_truck_entity.truck_half_length", 3.2D);
        DealtForceConfig.doubleValue("entities.cat_dad_road_truck_entity.truck_vertical_bottom", -2.4D);
        DealtForceConfig.doubleValue("entities.cat_dad_road_truck_entity.truck_vertical_top", 12.0D);
        // web_half_width 1.75D doubles to 3.5, equal to summons.gizmo_t_boy_entity.web_length.
        DealtForceConfig.doubleValue("entities.gizmo_t_boy_entity.web_half_width", 1.75D);
        // effect_reapply_grace_ticks is a bare 2. The equipment inflate values are 0.75D near
        // projectiles and 0.25D on ranged traces.
        DealtForceConfig.intValue("events.common_events.effect_reapply_grace_ticks", 2);
        DealtForceConfig.doubleValue("events.common_events.equipment_projectile_near_inflate", 0.75D);
        DealtForceConfig.doubleValue("events.common_events.equipment_ranged_trace_inflate", 0.25D);
        // limbs_unprotected_damage_reduction is the float 0.35F;
        // equipment_unknown_hit_height_ratio is the double 0.55D.
        DealtForceConfig.floatValue("events.common_events.limbs_unprotected_damage_reduction", 0.35F);
        DealtForceConfig.doubleValue("events.common_events.equipment_unknown_hit_height_ratio", 0.55D);
        // h09_stationary_min_self_damage 0.5F is 1 percent of 50, so
        // h09_stationary_self_damage_max_health_fraction of 0.01F gives 0.5 only at a max health
        // of 50.
        DealtForceConfig.floatValue("events.common_events.h09_stationary_min_self_damage", 0.5F);
        DealtForceConfig.floatValue("events.common_events.h09_stationary_self_damage_max_health_fraction", 0.01F);
        // helmet_player_sound_volume_multiplier is 1.5D beside the 64.0D range and 100.0D per
        // boost.
        DealtForceConfig.doubleValue("events.common_events.helmet_player_sound_max_range", 64.0D);
        DealtForceConfig.doubleValue("events.common_events.helmet_player_sound_range_per_boost", 100.0D);
        DealtForceConfig.doubleValue("events.common_events.helmet_player_sound_volume_multiplier", 1.5D);
        // global_forces_lock_ticks_required folds to 4 * 20 = 80. The ally range is 20.0D and the
        // lock ray radius 1.0D.
        DealtForceConfig.doubleValue("events.common_events.global_forces_ally_range", 20.0D);
        DealtForceConfig.doubleValue("events.common_events.global_forces_lock_ray_radius", 1.0D);
        DealtForceConfig.intValue("events.common_events.global_forces_lock_ticks_required", 4 * 20);
        // gti_overload_limit_multiplier is 2.0D. mhs_fury folds to 300 ticks with a 2.0D trigger
        // range.
        DealtForceConfig.doubleValue("events.common_events.gti_overload_limit_multiplier", 2.0D);
        DealtForceConfig.intValue("events.common_events.mhs_fury_duration_ticks", 15 * 20);
        DealtForceConfig.doubleValue("events.common_events.mhs_fury_trigger_range", 2.0D);
        // new_recruit_mining_duplicate_chance is a double probability, 0.25D.
        DealtForceConfig.doubleValue("events.common_events.new_recruit_mining_duplicate_chance", 0.25D);
        // Coffee drop chance starts at 0.01D with a 0.01D bonus per level, and failure starts at
        // 0.95D with a 0.15D reduction per level. Six reduction steps bring 0.95 to 0.05, and a
        // seventh would fall below zero.
        DealtForceConfig.doubleValue("events.common_events.premium_coffee_drop_base", 0.01D);
        DealtForceConfig.doubleValue("events.common_events.premium_coffee_drop_bonus_per_level", 0.01D);
        DealtForceConfig.doubleValue("events.common_events.premium_coffee_failure_base", 0.95D);
        DealtForceConfig.doubleValue("events.common_events.premium_coffee_failure_reduction_per_level", 0.15D);
        // saeed_hakim_rocket_damage 40.0F and its 3.0D radius equal
        // summons.saeedhakimmissileentity's explosion_damage and explosion_radius, under separate
        // keys.
        DealtForceConfig.floatValue("events.common_events.saeed_hakim_rocket_damage", 40.0F);
        DealtForceConfig.doubleValue("events.common_events.saeed_hakim_rocket_damage_radius", 3.0D);
        DealtForceConfig.doubleValue("events.common_events.shield_damage_slow_max_total", 0.95D);
        // shield_deployed_slow_amount is the only negative double among the events keys, -0.1D.
        DealtForceConfig.doubleValue("events.common_events.shield_deployed_slow_amount", -0.1D);
        // non_player_target_multiplier is the float 5.0F under the general section.
        DealtForceConfig.floatValue("general.skilldamagehelper.non_player_target_multiplier", 5.0F);
        // healing_medicine_item's pain_relief at 0 uses amplifier 0 for 600 ticks.
        DealtForceConfig.intValue("items.healing_medicine_item.effect.pain_relief.0.amplifier", 0);
        DealtForceConfig.intValue("items.healing_medicine_item.effect.pain_relief.0.duration_ticks", 30 * 20);
        // max_chain_blocks 4096 is 2 to the 12th and zipline_max_travel_blocks 512 is 2 to the
        // 9th. 512 divided by zipline_speed 2.15D is about 238.1.
        DealtForceConfig.intValue("items.hvk_universal_glue.max_chain_blocks", 4096);
        DealtForceConfig.intValue("items.hvk_universal_glue.zipline_max_travel_blocks", 512);
        DealtForceConfig.doubleValue("items.hvk_universal_glue.zipline_speed", 2.15D);
        // rainbow_injection_item's custom effect at 0 uses amplifier 3 for 6 * 60 * 20 = 7200.
        DealtForceConfig.intValue("items.rainbow_injection_item.effect.custom.0.amplifier", 3);
        DealtForceConfig.intValue("items.rainbow_injection_item.effect.custom.0.duration_ticks", 6 * 60 * 20);
        // repair_kit_item's base_cost and base_repair are both 100 with a 20-tick repair interval.
        // use_duration 72000 is written as a bare literal but equals 3600 * 20.
        DealtForceConfig.intValue("items.repair_kit_item.base_cost", 100);
        DealtForceConfig.intValue("items.repair_kit_item.base_repair", 100);
        DealtForceConfig.intValue("items.repair_kit_item.repair_interval_ticks", 20);
        DealtForceConfig.intValue("items.repair_kit_item.use_duration", 72000);
        // programmable_processor_base_chance 0.06F plus one 0.04F luck bonus step gives 0.10F. The
        // supply chance is 0.03F.
        DealtForceConfig.floatValue("loot.dfs_chest_loot_modifier.programmable_processor_base_chance", 0.06F);
        DealtForceConfig.floatValue("loot.dfs_chest_loot_modifier.programmable_processor_luck_bonus", 0.04F);
        DealtForceConfig.floatValue("loot.dfs_chest_loot_modifier.special_equipment_supply_chance", 0.03F);
        // 0.0001F is stored as the nearest float value, close to but not exactly one
        // ten-thousandth.
        DealtForceConfig.floatValue("loot.dfs_chest_loot_modifier.eternal_love_blessing_chance", 0.0001F);
        // required_opened_chest_loot_for_compass is 50.
        DealtForceConfig.intValue("loot.hvk_treasure_progress.required_opened_chest_loot_for_compass", 50);
        // effects.injury_manager sits between the loot and shop keys rather than with the other
        // effects keys; its placement does not change its key. wound_probability_multiplier is the
        // float 0.30F.
        DealtForceConfig.floatValue("effects.injury_manager.wound_probability_multiplier", 0.30F);
        // The three currency managers each take a 10.0D mob kill health multiplier and a 60L * 20L
        // = 1200L survival interval. Lexninjia and undead soul share 6000, 4500 and 500 as death,
        // kill and survival awards; the haff coin figures are twice the first two and three times
        // the third.
        DealtForceConfig.doubleValue("shop.haffcoinmanager.mob_kill_health_multiplier", 10.0D);
        DealtForceConfig.longValue("shop.haffcoinmanager.player_death_award", 12000L);
        DealtForceConfig.longValue("shop.haffcoinmanager.player_kill_award", 9000L);
        DealtForceConfig.longValue("shop.haffcoinmanager.survival_award", 1500L);
        DealtForceConfig.longValue("shop.haffcoinmanager.survival_award_interval_ticks", 60L * 20L);
        DealtForceConfig.doubleValue("shop.lexninjiacurrencymanager.mob_kill_health_multiplier", 10.0D);
        DealtForceConfig.longValue("shop.lexninjiacurrencymanager.player_death_award", 6000L);
        DealtForceConfig.longValue("shop.lexninjiacurrencymanager.player_kill_award", 4500L);
        DealtForceConfig.longValue("shop.lexninjiacurrencymanager.survival_award", 500L);
        DealtForceConfig.longValue("shop.lexninjiacurrencymanager.survival_award_interval_ticks", 60L * 20L);
        // mind_expansion_base_price 1500L with a 650L step. The scientific tool upgrade base of
        // 3000L is half its 6000L purchase price, and the 1500L upgrade step is half that base.
        DealtForceConfig.longValue("shop.lexninjiashopmanager.mind_expansion_base_price", 1500L);
        DealtForceConfig.longValue("shop.lexninjiashopmanager.mind_expansion_price_step", 650L);
        DealtForceConfig.longValue("shop.lexninjiashopmanager.scientific_tool_purchase_price", 6000L);
        DealtForceConfig.longValue("shop.lexninjiashopmanager.scientific_tool_upgrade_base_price", 3000L);
        DealtForceConfig.longValue("shop.lexninjiashopmanager.scientific_tool_upgrade_price_step", 1500L);
        // talent_capacity.price_step is 600L and thousand_tempering.price_multiplier is the long
        // 2L, not a double.
        DealtForceConfig.longValue("shop.undead.talent_capacity.price_step", 600L);
        DealtForceConfig.longValue("shop.undead.thousand_tempering.price_multiplier", 2L);
        // explorer_multiplier is 1.5D.
        DealtForceConfig.doubleValue("shop.undeadsoulmanager.explorer_multiplier", 1.5D);
        DealtForceConfig.doubleValue("shop.undeadsoulmanager.mob_kill_health_multiplier", 10.0D);
        DealtForceConfig.longValue("shop.undeadsoulmanager.player_death_award", 6000L);
        DealtForceConfig.longValue("shop.undeadsoulmanager.player_kill_award", 4500L);
        DealtForceConfig.longValue("shop.undeadsoulmanager.survival_award", 500L);
        DealtForceConfig.longValue("shop.undeadsoulmanager.survival_award_interval_ticks", 60L * 20L);
        // The summons section begins. The truck's skill_hurt.0 damage of 10000.0F is the largest
        // damage value in this method.
        DealtForceConfig.floatValue("summons.cat_dad_road_truck_entity.skill_hurt.0.damage", 10000.0F);
        // The truck moves at 1.1D per tick after 30 warning ticks.
        DealtForceConfig.doubleValue("summons.catdadroadtruckentity.speed_per_tick", 1.1D);
        DealtForceConfig.intValue("summons.catdadroadtruckentity.warning_ticks", 30);
        // sonic_shock's duration is written as 30 * 4, which folds to 120.
        DealtForceConfig.intValue("summons.department_explosive_trap_entity.effect.sonic_shock.0.amplifier", 0);
        DealtForceConfig.intValue("summons.department_explosive_trap_entity.effect.sonic_shock.0.duration_ticks", 30 * 4);
        // The overheat laser deals 1.6F per hit, with a 0.55D hit radius, a 15.0D max distance and
        // a 20-tick lifetime.
        DealtForceConfig.floatValue("summons.department_overheat_laser_entity.skill_hurt.0.damage", 1.6F);
        // The department explosive trap and shepherd sonic trap share auto radius 4.0D, trigger
        // radius 4.0D, manual radius 6.0D and max owner distance 50.0D. Their auto-detonation
        // delays differ, 20 here against 10.
        DealtForceConfig.doubleValue("summons.departmentexplosivetrapentity.auto_damage_radius", 4.0D);
        DealtForceConfig.intValue("summons.departmentexplosivetrapentity.auto_detonation_delay_ticks", 20);
        DealtForceConfig.doubleValue("summons.departmentexplosivetrapentity.auto_trigger_radius", 4.0D);
        DealtForceConfig.doubleValue("summons.departmentexplosivetrapentity.manual_damage_radius", 6.0D);
        DealtForceConfig.doubleValue("summons.departmentexplosivetrapentity.max_owner_distance", 50.0D);
        DealtForceConfig.doubleValue("summons.departmentoverheatlaserentity.hit_radius", 0.55D);
        DealtForceConfig.doubleValue("summons.departmentoverheatlaserentity.max_distance", 15.0D);
        DealtForceConfig.intValue("summons.departmentoverheatlaserentity.max_lifetime_ticks", 20);
        // The d_wolf hand cannon grenade bounces at 0.62D with a 70 fuse and a 6.0D radius.
        DealtForceConfig.doubleValue("summons.dwolfhandcannongrenadeentity.bounce_factor", 0.62D);
        DealtForceConfig.intValue("summons.dwolfhandcannongrenadeentity.fuse_ticks", 70);
        DealtForceConfig.doubleValue("summons.dwolfhandcannongrenadeentity.radius", 6.0D);
        // The d_wolf smoke cloud lives 160 ticks with a 6.0D radius.
        DealtForceConfig.intValue("summons.dwolfsmokecloudentity.life_ticks", 160);
        DealtForceConfig.doubleValue("summons.dwolfsmokecloudentity.radius", 6.0D);
        // The 0.7D bounce and 80 max flight ticks of the d_wolf smoke grenade recur for the
        // stinger smoke grenade and the toxik tear gas grenade.
        DealtForceConfig.doubleValue("summons.dwolfsmokegrenadeentity.bounce_factor", 0.7D);
        DealtForceConfig.intValue("summons.dwolfsmokegrenadeentity.max_flight_ticks", 80);
        // The gizmo smoke cloud's movement_slowdown is amplifier 0 for 20 ticks. The spiderling's
        // corrosion gets only a duration, folding to 400.
        DealtForceConfig.intValue("summons.gizmo_smoke_cloud_entity.effect.movement_slowdown.0.amplifier", 0);
        DealtForceConfig.intValue("summons.gizmo_smoke_cloud_entity.effect.movement_slowdown.0.duration_ticks", 20);
        DealtForceConfig.intValue("summons.gizmo_spiderling_entity.effect.corrosion.0.duration_ticks", 20 * 20);
        // The t boy's webbed effect at 0 gets only amplifier 0; web_length 3.5D is twice
        // web_half_width.
        DealtForceConfig.intValue("summons.gizmo_t_boy_entity.effect.webbed.0.amplifier", 0);
        DealtForceConfig.doubleValue("summons.gizmo_t_boy_entity.web_length", 3.5D);
        // The gizmo smoke cloud emits 1 large particle per tick, lives 300 ticks and has a 4.5D
        // radius.
        DealtForceConfig.intValue("summons.gizmosmokecloudentity.large_smoke_particles_per_tick", 1);
        DealtForceConfig.intValue("summons.gizmosmokecloudentity.life_ticks", 15 * 20);
        DealtForceConfig.doubleValue("summons.gizmosmokecloudentity.radius", 4.5D);
        // The smoke trap's 50.0D owner distance recurs for the spider nest and both explosive
        // traps; its trigger radius is 3.0D.
        DealtForceConfig.doubleValue("summons.gizmosmoketrapentity.max_owner_distance", 50.0D);
        DealtForceConfig.doubleValue("summons.gizmosmoketrapentity.trigger_radius", 3.0D);
        // The spiderling explodes in a 1.5D radius, lives 300 ticks, targets players within 6.0D
        // and moves at 0.2D.
        DealtForceConfig.doubleValue("summons.gizmospiderlingentity.explosion_radius", 1.5D);
        DealtForceConfig.intValue("summons.gizmospiderlingentity.life_ticks", 15 * 20);
        DealtForceConfig.doubleValue("summons.gizmospiderlingentity.player_target_radius", 6.0D);
        DealtForceConfig.doubleValue("summons.gizmospiderlingentity.speed", 0.2D);
        // The spider nest spawns at most 3 with a 1 * 20 = 20 interval and a 6.0D trigger radius.
        DealtForceConfig.doubleValue("summons.gizmospidernesttrapentity.max_owner_distance", 50.0D);
        DealtForceConfig.intValue("summons.gizmospidernesttrapentity.max_spawns", 3);
        DealtForceConfig.intValue("summons.gizmospidernesttrapentity.spawn_interval_ticks", 1 * 20);
        DealtForceConfig.doubleValue("summons.gizmospidernesttrapentity.trigger_radius", 6.0D);
        // The t boy stops at 1.5D, well inside its 6.0D chase and target radii. It aims for 6
        // ticks, lives 600 and moves at 0.4D.
        DealtForceConfig.intValue("summons.gizmotboyentity.aim_ticks", 6);
        DealtForceConfig.doubleValue("summons.gizmotboyentity.chase_radius", 6.0D);
        DealtForceConfig.doubleValue("summons.gizmotboyentity.player_target_radius", 6.0D);
        DealtForceConfig.intValue("summons.gizmotboyentity.life_ticks", 30 * 20);
        DealtForceConfig.doubleValue("summons.gizmotboyentity.speed", 0.4D);
        DealtForceConfig.doubleValue("summons.gizmotboyentity.stop_radius", 1.5D);
        // The grapple hook's stun is amplifier 0 for 5 ticks, and its skill_hurt.0 is 10.0F.
        DealtForceConfig.intValue("summons.grapple_hook_entity.effect.stun.0.amplifier", 0);
        DealtForceConfig.intValue("summons.grapple_hook_entity.effect.stun.0.duration_ticks", 5);
        DealtForceConfig.floatValue("summons.grapple_hook_entity.skill_hurt.0.damage", 10.0F);
        // 31.0D * 31.0D folds to 961.0, the squared form of a 31.0 distance.
        DealtForceConfig.doubleValue("summons.grapplehookentity.max_distance_sqr", 31.0D * 31.0D);
        // The grapple waits 8 ticks before pulling, pulls for at most 48 and returns for at most
        // 60. The return moves 1.8D per tick and finishes within 0.55D.
        DealtForceConfig.intValue("summons.grapplehookentity.max_pull_ticks", 48);
        DealtForceConfig.intValue("summons.grapplehookentity.max_return_ticks", 60);
        DealtForceConfig.intValue("summons.grapplehookentity.pull_delay_ticks", 8);
        DealtForceConfig.doubleValue("summons.grapplehookentity.return_finish_distance", 0.55D);
        DealtForceConfig.doubleValue("summons.grapplehookentity.return_speed_per_tick", 1.8D);
        // The flash drone's collision_step is 0.45D and its blind effect amplifier 0; max_flashes
        // is 2.
        DealtForceConfig.doubleValue("summons.hackclaw_flash_drone_entity.collision_step", 0.45D);
        DealtForceConfig.intValue("summons.hackclaw_flash_drone_entity.effect.hackclaw_flash_blind.0.amplifier", 0);
        DealtForceConfig.intValue("summons.hackclaw_flash_drone_entity.max_flashes", 2);
        // The flash drone bounces at 0.55D, flies fast for 8 ticks and flashes for 120, half its
        // 240-tick lifetime.
        DealtForceConfig.doubleValue("summons.hackclawflashdroneentity.bounce_factor", 0.55D);
        DealtForceConfig.intValue("summons.hackclawflashdroneentity.fast_flight_ticks", 8);
        DealtForceConfig.intValue("summons.hackclawflashdroneentity.flash_ticks", 120);
        // look_radius 15.0D pairs with 10 required look ticks and a view_dot_threshold of 0.50D.
        DealtForceConfig.doubleValue("summons.hackclawflashdroneentity.look_radius", 15.0D);
        DealtForceConfig.intValue("summons.hackclawflashdroneentity.look_required_ticks", 10);
        // max_health is the int 4 and max_lifetime_ticks folds 20 * 12 to 240.
        DealtForceConfig.intValue("summons.hackclawflashdroneentity.max_health", 4);
        DealtForceConfig.intValue("summons.hackclawflashdroneentity.max_lifetime_ticks", 20 * 12);
        // min_bounce_speed 0.06D is half slow_speed 0.12D.
        DealtForceConfig.doubleValue("summons.hackclawflashdroneentity.min_bounce_speed", 0.06D);
        DealtForceConfig.doubleValue("summons.hackclawflashdroneentity.slow_speed", 0.12D);
        DealtForceConfig.doubleValue("summons.hackclawflashdroneentity.view_dot_threshold", 0.50D);
        // Warnings repeat every 20 ticks within 20.0D.
        DealtForceConfig.intValue("summons.hackclawflashdroneentity.warning_interval_ticks", 20);
        DealtForceConfig.doubleValue("summons.hackclawflashdroneentity.warning_radius", 20.0D);
        // The interference field's duration folds to 200, which is 20 disrupt intervals of 10,
        // within a 10.0D radius.
        DealtForceConfig.intValue("summons.hackclawinterferencefieldentity.device_disrupt_interval_ticks", 10);
        DealtForceConfig.intValue("summons.hackclawinterferencefieldentity.duration_ticks", 10 * 20);
        DealtForceConfig.doubleValue("summons.hackclawinterferencefieldentity.radius", 10.0D);
        // The knife hits for 50.0F and flies at most 120 ticks.
        DealtForceConfig.floatValue("summons.hackclawknifeentity.hit_damage", 50.0F);
        DealtForceConfig.intValue("summons.hackclawknifeentity.max_flight_ticks", 120);
        // The recon arrow bounces at most 8 times.
        DealtForceConfig.intValue("summons.luna_recon_arrow_entity.max_bounces", 8);
        // The shock arrow's two skill_hurt damages are 10.0F at index 0 and 4.0F at index 1.
        DealtForceConfig.floatValue("summons.luna_shock_arrow_entity.skill_hurt.0.damage", 10.0F);
        DealtForceConfig.floatValue("summons.luna_shock_arrow_entity.skill_hurt.1.damage", 4.0F);
        // The luna composite grenade and shepherd frag grenade share radius 8.0D, 10.0F armor
        // durability per point and 0.004D roll_stop_speed_sqr. They differ in armor share (0.50F
        // against 0.65F), roll factor, max roll ticks and wall bounce.
        DealtForceConfig.floatValue("summons.lunacompositegrenadeentity.armor_damage_share", 0.50F);
        DealtForceConfig.floatValue("summons.lunacompositegrenadeentity.armor_durability_damage_per_point", 10.0F);
        DealtForceConfig.intValue("summons.lunacompositegrenadeentity.default_fuse_ticks", 100);
        DealtForceConfig.doubleValue("summons.lunacompositegrenadeentity.ground_roll_factor", 0.36D);
        DealtForceConfig.intValue("summons.lunacompositegrenadeentity.max_roll_ticks", 12);
        DealtForceConfig.doubleValue("summons.lunacompositegrenadeentity.radius", 8.0D);
        DealtForceConfig.doubleValue("summons.lunacompositegrenadeentity.roll_stop_speed_sqr", 0.004D);
        DealtForceConfig.doubleValue("summons.lunacompositegrenadeentity.wall_bounce_factor", 0.55D);
        // The recon arrow lives 400 ticks, delays its move scan by 40, uses a 0.025D move
        // threshold squared and scans 40.0D.
        DealtForceConfig.intValue("summons.lunareconarrowentity.max_life_ticks", 400);
        DealtForceConfig.intValue("summons.lunareconarrowentity.move_scan_delay_ticks", 40);
        DealtForceConfig.doubleValue("summons.lunareconarrowentity.move_threshold_sqr", 0.025D);
        DealtForceConfig.doubleValue("summons.lunareconarrowentity.scan_radius", 40.0D);
        // The shock arrow's 100 max pulse ticks at a 10-tick interval give 10 pulses, within a
        // 4.0D radius.
        DealtForceConfig.intValue("summons.lunashockarrowentity.max_pulse_ticks", 100);
        DealtForceConfig.intValue("summons.lunashockarrowentity.pulse_interval_ticks", 10);
        DealtForceConfig.doubleValue("summons.lunashockarrowentity.pulse_radius", 4.0D);
        // The morse flash grenade's blind is amplifier 0, its max flash angle 90.0D and its
        // skill_hurt 1.0F.
        DealtForceConfig.intValue("summons.morse_flash_grenade_entity.effect.morse_flash_blind.0.amplifier", 0);
        DealtForceConfig.doubleValue("summons.morse_flash_grenade_entity.max_flash_angle", 90.0D);
        DealtForceConfig.floatValue("summons.morse_flash_grenade_entity.skill_hurt.0.damage", 1.0F);
        // The shock orb's strong shock amplifier is 0. It explodes 10 ticks after a bounce and
        // bounces at 0.72D.
        DealtForceConfig.intValue("summons.morse_shock_orb_entity.strong_shock_amplifier", 0);
        DealtForceConfig.intValue("summons.morse_shock_orb_entity.post_bounce_explode_ticks", 10);
        DealtForceConfig.doubleValue("summons.morse_shock_orb_entity.bounce_factor", 0.72D);
        // morse_sonar_revealed is amplifier 0 for 20 * 2 = 40 ticks.
        DealtForceConfig.intValue("summons.morse_sonar_detector_entity.effect.morse_sonar_revealed.0.amplifier", 0);
        DealtForceConfig.intValue("summons.morse_sonar_detector_entity.effect.morse_sonar_revealed.0.duration_ticks", 20 * 2);
        // The morse flash grenade bounces at 0.66D, with a 12-tick bounce fuse and an 80 default
        // fuse.
        DealtForceConfig.doubleValue("summons.morseflashgrenadeentity.bounce_factor", 0.66D);
        DealtForceConfig.intValue("summons.morseflashgrenadeentity.bounce_fuse_ticks", 12);
        DealtForceConfig.intValue("summons.morseflashgrenadeentity.default_fuse_ticks", 80);
        // Flash ticks range from 8 up to 12 * 20 = 240 within a 24.0D radius.
        DealtForceConfig.intValue("summons.morseflashgrenadeentity.max_flash_ticks", 12 * 20);
        DealtForceConfig.intValue("summons.morseflashgrenadeentity.min_flash_ticks", 8);
        DealtForceConfig.doubleValue("summons.morseflashgrenadeentity.radius", 24.0D);
        // The shock orb radius is 7.0D and strong_shock_ticks folds to 80.
        DealtForceConfig.doubleValue("summons.morseshockorbentity.radius", 7.0D);
        DealtForceConfig.intValue("summons.morseshockorbentity.strong_shock_ticks", 20 * 4);
        // The sonar detector shows a marker for 18 ticks, idles 120, ranges 75.0D, reveals for 45
        // and scans for 80.
        DealtForceConfig.intValue("summons.morsesonardetectorentity.detector_marker_ticks", 18);
        DealtForceConfig.intValue("summons.morsesonardetectorentity.idle_ticks", 120);
        DealtForceConfig.doubleValue("summons.morsesonardetectorentity.range", 75.0D);
        DealtForceConfig.intValue("summons.morsesonardetectorentity.reveal_ticks", 45);
        DealtForceConfig.intValue("summons.morsesonardetectorentity.scan_ticks", 80);
        // The nox flash grenade's flashed effect is amplifier 0, with a 90.0D angle and a 1.0F
        // hurt.
        DealtForceConfig.intValue("summons.nox_flash_grenade_entity.effect.nox_flashed.0.amplifier", 0);
        DealtForceConfig.doubleValue("summons.nox_flash_grenade_entity.max_flash_angle", 90.0D);
        DealtForceConfig.floatValue("summons.nox_flash_grenade_entity.skill_hurt.0.damage", 1.0F);
        // The rotor drone's skill_hurt.0 is 40.0F.
        DealtForceConfig.floatValue("summons.nox_rotor_drone_entity.skill_hurt.0.damage", 40.0F);
        // The nox flash grenade matches the morse one in bounce, fuses and radius, but its flash
        // ticks span 2 to 15 * 20 = 300 rather than 8 to 240.
        DealtForceConfig.doubleValue("summons.noxflashgrenadeentity.bounce_factor", 0.66D);
        DealtForceConfig.intValue("summons.noxflashgrenadeentity.bounce_fuse_ticks", 12);
        DealtForceConfig.intValue("summons.noxflashgrenadeentity.default_fuse_ticks", 80);
        DealtForceConfig.intValue("summons.noxflashgrenadeentity.max_flash_ticks", 15 * 20);
        DealtForceConfig.intValue("summons.noxflashgrenadeentity.min_flash_ticks", 2);
        DealtForceConfig.doubleValue("summons.noxflashgrenadeentity.radius", 24.0D);
        // The rotor drone bounces at 0.82D, explodes in 2.0D, homes at 1.75D with 0.14D strength,
        // lives 160 ticks and explodes 6 ticks after a bounce.
        DealtForceConfig.doubleValue("summons.noxrotordroneentity.bounce_factor", 0.82D);
        DealtForceConfig.doubleValue("summons.noxrotordroneentity.explosion_radius", 2.0D);
        DealtForceConfig.doubleValue("summons.noxrotordroneentity.homing_speed", 1.75D);
        DealtForceConfig.doubleValue("summons.noxrotordroneentity.homing_strength", 0.14D);
        DealtForceConfig.intValue("summons.noxrotordroneentity.max_life_ticks", 8 * 20);
        DealtForceConfig.intValue("summons.noxrotordroneentity.post_bounce_explode_ticks", 6);
        // The controlled falcon moves at 0.5D horizontally, twice its 0.25D vertical speed.
        DealtForceConfig.doubleValue("summons.raptor_falcon_drone_entity.controlled_horizontal_speed", 0.5D);
        DealtForceConfig.doubleValue("summons.raptor_falcon_drone_entity.controlled_vertical_speed", 0.25D);
        // The pulse grenade's raptor_action_pause at 0 and raptor_electromagnetic_interference at
        // 1 get amplifiers only; its hurt is 1.0F.
        DealtForceConfig.intValue("summons.raptor_pulse_grenade_entity.effect.raptor_action_pause.0.amplifier", 0);
        DealtForceConfig.intValue("summons.raptor_pulse_grenade_entity.effect.raptor_electromagnetic_interference.1.amplifier", 0);
        DealtForceConfig.floatValue("summons.raptor_pulse_grenade_entity.skill_hurt.0.damage", 1.0F);
        // The falcon's chunk radii are ints: 1 critical, 2 forced and 2 preload, with at most 8
        // terrain chunks per tick.
        DealtForceConfig.intValue("summons.raptorfalcondroneentity.critical_terrain_radius", 1);
        DealtForceConfig.intValue("summons.raptorfalcondroneentity.forced_chunk_radius", 2);
        // Guidance goes stale after 10 ticks, the guide distance is 34.0D and life_ticks folds to
        // 600.
        DealtForceConfig.intValue("summons.raptorfalcondroneentity.guidance_stale_ticks", 10);
        DealtForceConfig.doubleValue("summons.raptorfalcondroneentity.guide_distance", 34.0D);
        DealtForceConfig.intValue("summons.raptorfalcondroneentity.life_ticks", 30 * 20);
        DealtForceConfig.intValue("summons.raptorfalcondroneentity.max_terrain_chunks_per_tick", 8);
        // The owner falcon is fully synced every 10 ticks and respawned every 5.
        DealtForceConfig.intValue("summons.raptorfalcondroneentity.owner_falcon_full_sync_interval_ticks", 10);
        DealtForceConfig.intValue("summons.raptorfalcondroneentity.owner_falcon_respawn_interval_ticks", 5);
        DealtForceConfig.intValue("summons.raptorfalcondroneentity.preload_chunk_radius", 2);
        // The falcon reveals within 30.0D for 70 ticks.
        DealtForceConfig.doubleValue("summons.raptorfalcondroneentity.reveal_radius", 30.0D);
        DealtForceConfig.intValue("summons.raptorfalcondroneentity.reveal_ticks", 70);
        // The self-destruct deals 10.0F within 4.0D and uses a 0.55D entity hit radius, the same
        // as the overheat laser's.
        DealtForceConfig.floatValue("summons.raptorfalcondroneentity.self_destruct_damage", 10.0F);
        DealtForceConfig.doubleValue("summons.raptorfalcondroneentity.self_destruct_damage_radius", 4.0D);
        DealtForceConfig.doubleValue("summons.raptorfalcondroneentity.self_destruct_entity_hit_radius", 0.55D);
        // The falcon's server camera refreshes every 5 ticks, a quarter of the loitering missile's
        // 20.
        DealtForceConfig.intValue("summons.raptorfalcondroneentity.server_camera_refresh_interval_ticks", 5);
        // The pulse grenade pauses actions for 8 ticks and bounces at 0.7D. emi_ticks folds to
        // 400, with a 60-tick fuse and a 10.0D radius.
        DealtForceConfig.intValue("summons.raptorpulsegrenadeentity.action_pause_ticks", 8);
        DealtForceConfig.doubleValue("summons.raptorpulsegrenadeentity.bounce_factor", 0.7D);
        DealtForceConfig.intValue("summons.raptorpulsegrenadeentity.emi_ticks", 20 * 20);
        DealtForceConfig.intValue("summons.raptorpulsegrenadeentity.fuse_ticks", 60);
        DealtForceConfig.doubleValue("summons.raptorpulsegrenadeentity.radius", 10.0D);
        // The fire arrow's two hurts are 10.0F and 12.0F; default_fire_seconds is 8 and counted in
        // seconds.
        DealtForceConfig.floatValue("summons.saeed_fire_arrow_entity.skill_hurt.0.damage", 10.0F);
        DealtForceConfig.floatValue("summons.saeed_fire_arrow_entity.skill_hurt.1.damage", 12.0F);
        DealtForceConfig.intValue("summons.saeed_fire_field_entity.default_fire_seconds", 8);
        // The fire field's movement_slowdown is amplifier 0 for 30 ticks.
        DealtForceConfig.intValue("summons.saeed_fire_field_entity.effect.movement_slowdown.0.amplifier", 0);
        DealtForceConfig.intValue("summons.saeed_fire_field_entity.effect.movement_slowdown.0.duration_ticks", 30);
        // karim_max_fuel 180 sits above karim_auto_fuel_threshold 120, and at 10 fuel ticks per
        // point 180 points give 1800.
        DealtForceConfig.intValue("summons.saeed_guard_entity.karim_max_fuel", 180);
        // turn_keep 0.82D and turn_pull 0.28D are both doubles below 1.
        DealtForceConfig.doubleValue("summons.saeed_hakim_missile_entity.turn_keep", 0.82D);
        DealtForceConfig.doubleValue("summons.saeed_hakim_missile_entity.turn_pull", 0.28D);
        // The fire arrow bounces at 0.62D and its field_radius 6.0D equals the fire field's
        // default_radius.
        DealtForceConfig.doubleValue("summons.saeedfirearrowentity.bounce_factor", 0.62D);
        DealtForceConfig.doubleValue("summons.saeedfirearrowentity.field_radius", 6.0D);
        // The fire field's default damage is 8.0F every 8 ticks over a 120-tick life, which gives
        // 15 intervals.
        DealtForceConfig.floatValue("summons.saeedfirefieldentity.default_damage", 8.0F);
        DealtForceConfig.intValue("summons.saeedfirefieldentity.default_damage_interval_ticks", 8);
        DealtForceConfig.intValue("summons.saeedfirefieldentity.default_life_ticks", 120);
        DealtForceConfig.doubleValue("summons.saeedfirefieldentity.default_radius", 6.0D);
        // The guard's attack voice cooldown is 120 and break_task_reach_ticks is 4. The command
        // point hold distance is 3.0D within a 35.0D target range.
        DealtForceConfig.intValue("summons.saeedguardentity.attack_voice_cooldown_ticks", 120);
        DealtForceConfig.intValue("summons.saeedguardentity.break_task_reach_ticks", 4);
        DealtForceConfig.doubleValue("summons.saeedguardentity.command_point_hold_distance", 3.0D);
        DealtForceConfig.doubleValue("summons.saeedguardentity.command_point_target_range", 35.0D);
        // The fireeye detonation deals 20.0F after 80 ticks within 2.5D.
        DealtForceConfig.floatValue("summons.saeedguardentity.fireeye_detonate_damage", 20.0F);
        DealtForceConfig.intValue("summons.saeedguardentity.fireeye_detonate_delay_ticks", 80);
        DealtForceConfig.doubleValue("summons.saeedguardentity.fireeye_detonate_radius", 2.5D);
        // Charges are ints while recharge counts are longs: flash 2 with 700L, rocket 3 with 900L
        // and smoke 2 with 700L. The hakim rocket reload is an int 50.
        DealtForceConfig.intValue("summons.saeedguardentity.flash_max_charges", 2);
        DealtForceConfig.longValue("summons.saeedguardentity.flash_recharge_ticks", 700L);
        DealtForceConfig.intValue("summons.saeedguardentity.hakim_rocket_reload_ticks", 50);
        // hakim_smoke_life_ticks is 300.
        DealtForceConfig.intValue("summons.saeedguardentity.hakim_smoke_life_ticks", 300);
        DealtForceConfig.intValue("summons.saeedguardentity.karim_auto_fuel_threshold", 120);
        DealtForceConfig.intValue("summons.saeedguardentity.karim_fuel_ticks_per_point", 10);
        DealtForceConfig.intValue("summons.saeedguardentity.rocket_max_charges", 3);
        DealtForceConfig.longValue("summons.saeedguardentity.rocket_recharge_ticks", 900L);
        // The sharp eagle sentry's 400L cooldown is less than a quarter of its 1800L duration.
        DealtForceConfig.longValue("summons.saeedguardentity.sharp_eagle_sentry_cooldown_ticks", 400L);
        DealtForceConfig.longValue("summons.saeedguardentity.sharp_eagle_sentry_duration_ticks", 1800L);
        DealtForceConfig.intValue("summons.saeedguardentity.smoke_max_charges", 2);
        DealtForceConfig.longValue("summons.saeedguardentity.smoke_recharge_ticks", 700L);
        // The hakim missile lives 100 ticks at 1.35D, a product of 135.
        DealtForceConfig.floatValue("summons.saeedhakimmissileentity.explosion_damage", 40.0F);
        DealtForceConfig.doubleValue("summons.saeedhakimmissileentity.explosion_radius", 3.0D);
        DealtForceConfig.intValue("summons.saeedhakimmissileentity.life_ticks", 100);
        DealtForceConfig.doubleValue("summons.saeedhakimmissileentity.speed", 1.35D);
        // The shepherd drone's sonic_shock is amplifier 0 and its patrol fires at most 4 pulses.
        DealtForceConfig.intValue("summons.shepherd_drone_entity.effect.sonic_shock.0.amplifier", 0);
        DealtForceConfig.intValue("summons.shepherd_drone_entity.patrol_max_pulses", 4);
        // max_audible_bounces is 1.
        DealtForceConfig.intValue("summons.shepherd_frag_grenade_entity.max_audible_bounces", 1);
        // The sonic trap's sonic_shock uses amplifier 1 for 8 * 20 = 160 ticks, and its hurt is
        // 10.0F.
        DealtForceConfig.intValue("summons.shepherd_sonic_trap_entity.effect.sonic_shock.0.amplifier", 1);
        DealtForceConfig.intValue("summons.shepherd_sonic_trap_entity.effect.sonic_shock.0.duration_ticks", 8 * 20);
        DealtForceConfig.floatValue("summons.shepherd_sonic_trap_entity.skill_hurt.0.damage", 10.0F);
        // The drone timers pair up: ascend and forward 40 each; patrol counts down 80 and stuns
        // 40, while tap counts down 40 and stuns 80.
        DealtForceConfig.intValue("summons.shepherddroneentity.ascend_ticks", 40);
        DealtForceConfig.intValue("summons.shepherddroneentity.forward_ticks", 40);
        DealtForceConfig.intValue("summons.shepherddroneentity.patrol_countdown_ticks", 80);
        DealtForceConfig.intValue("summons.shepherddroneentity.patrol_stun_duration_ticks", 40);
        // The drone seeks within 40.0D at 0.42D, stops at 2.5D and stuns within 22.5D.
        DealtForceConfig.doubleValue("summons.shepherddroneentity.seek_radius", 40.0D);
        DealtForceConfig.doubleValue("summons.shepherddroneentity.seek_speed", 0.42D);
        DealtForceConfig.doubleValue("summons.shepherddroneentity.seek_stop_distance", 2.5D);
        DealtForceConfig.doubleValue("summons.shepherddroneentity.stun_radius", 22.5D);
        DealtForceConfig.intValue("summons.shepherddroneentity.tap_countdown_ticks", 40);
        DealtForceConfig.intValue("summons.shepherddroneentity.tap_stun_duration_ticks", 80);
        // The frag grenade's armor share is 0.65F. It rolls at most 8 ticks at factor 0.3D, with a
        // 0.018D settle threshold beside the 0.004D roll stop.
        DealtForceConfig.floatValue("summons.shepherdfraggrenadeentity.armor_damage_share", 0.65F);
        DealtForceConfig.floatValue("summons.shepherdfraggrenadeentity.armor_durability_damage_per_point", 10.0F);
        DealtForceConfig.intValue("summons.shepherdfraggrenadeentity.default_fuse_ticks", 70);
        DealtForceConfig.doubleValue("summons.shepherdfraggrenadeentity.ground_roll_factor", 0.3D);
        DealtForceConfig.intValue("summons.shepherdfraggrenadeentity.max_roll_ticks", 8);
        DealtForceConfig.doubleValue("summons.shepherdfraggrenadeentity.radius", 8.0D);
        DealtForceConfig.doubleValue("summons.shepherdfraggrenadeentity.roll_stop_speed_sqr", 0.004D);
        DealtForceConfig.doubleValue("summons.shepherdfraggrenadeentity.settle_speed_sqr", 0.018D);
        DealtForceConfig.doubleValue("summons.shepherdfraggrenadeentity.wall_bounce_factor", 0.5D);
        // The shepherd sonic trap repeats the department trap's radii and owner distance but
        // detonates after 10 ticks instead of 20.
        DealtForceConfig.doubleValue("summons.shepherdsonictrapentity.auto_damage_radius", 4.0D);
        DealtForceConfig.intValue("summons.shepherdsonictrapentity.auto_detonation_delay_ticks", 10);
        DealtForceConfig.doubleValue("summons.shepherdsonictrapentity.auto_trigger_radius", 4.0D);
        DealtForceConfig.doubleValue("summons.shepherdsonictrapentity.manual_damage_radius", 6.0D);
        DealtForceConfig.doubleValue("summons.shepherdsonictrapentity.max_owner_distance", 50.0D);
        // The stim projectile's skill_hurt.0 is 20.0F.
        DealtForceConfig.floatValue("summons.stinger_stim_projectile_entity.skill_hurt.0.damage", 20.0F);
        // The stinger smoke cloud lives 500 ticks from the drone and 300 from the grenade, with
        // radius 5.5D or 7.0D enhanced.
        DealtForceConfig.intValue("summons.stingersmokecloudentity.drone_life_ticks", 500);
        DealtForceConfig.doubleValue("summons.stingersmokecloudentity.enhanced_radius", 7.0D);
        DealtForceConfig.intValue("summons.stingersmokecloudentity.grenade_life_ticks", 15 * 20);
        DealtForceConfig.doubleValue("summons.stingersmokecloudentity.radius", 5.5D);
        // 1.6D * 1.6D folds to about 2.56; the product in doubles is 2.5600000000000005.
        DealtForceConfig.doubleValue("summons.stingersmokedroneentity.guide_arrival_distance_sqr", 1.6D * 1.6D);
        // The smoke drone guides within 32.0D. Its 200-tick life at an 8-tick smoke interval gives
        // 25 intervals, and it moves at 0.42D.
        DealtForceConfig.doubleValue("summons.stingersmokedroneentity.guide_distance", 32.0D);
        DealtForceConfig.intValue("summons.stingersmokedroneentity.life_ticks", 10 * 20);
        DealtForceConfig.intValue("summons.stingersmokedroneentity.smoke_interval_ticks", 8);
        DealtForceConfig.doubleValue("summons.stingersmokedroneentity.speed", 0.42D);
        // The stinger smoke grenade repeats the 0.7D bounce and 80 flight ticks.
        DealtForceConfig.doubleValue("summons.stingersmokegrenadeentity.bounce_factor", 0.7D);
        DealtForceConfig.intValue("summons.stingersmokegrenadeentity.max_flight_ticks", 80);
        // The stim projectile lives 120 ticks at 2.25D.
        DealtForceConfig.intValue("summons.stingerstimprojectileentity.max_life_ticks", 120);
        DealtForceConfig.doubleValue("summons.stingerstimprojectileentity.speed", 2.25D);
        // tempest_disarmed is amplifier 0; the wall drill charges for 60 ticks with a 10.0D
        // release range.
        DealtForceConfig.intValue("summons.tempest_wall_drill_stinger_entity.effect.tempest_disarmed.0.amplifier", 0);
        DealtForceConfig.intValue("summons.tempestwalldrillstingerentity.charge_ticks", 60);
        DealtForceConfig.doubleValue("summons.tempestwalldrillstingerentity.release_range", 10.0D);
        // This prefix, tempest_wall_drill_stinger, drops the _entity ending its neighbours use, so
        // it is a separate key tree from them.
        DealtForceConfig.doubleValue("summons.tempest_wall_drill_stinger.release_half_width", 2.5D);
        // The firefly's avoid_lookahead is 1.15D and its hit radius 0.42D.
        DealtForceConfig.doubleValue("summons.toxik_firefly_entity.avoid_lookahead", 1.15D);
        DealtForceConfig.intValue("summons.toxik_tear_gas_cloud_entity.effect.toxik_tear_gas_blind.0.amplifier", 0);
        DealtForceConfig.doubleValue("summons.toxikfireflyentity.hit_radius", 0.42D);
        // The firefly lives 80 ticks at 0.82D and waits 10 ticks before rehitting a target.
        DealtForceConfig.intValue("summons.toxikfireflyentity.life_ticks", 80);
        DealtForceConfig.doubleValue("summons.toxikfireflyentity.speed", 0.82D);
        DealtForceConfig.intValue("summons.toxikfireflyentity.target_rehit_cooldown_ticks", 10);
        // toxik_tear_gas_blind is amplifier 0. The cloud blinds for a base 60, lives 400 ticks and
        // has a 4.8D radius.
        DealtForceConfig.intValue("summons.toxikteargascloudentity.base_blind_ticks", 60);
        DealtForceConfig.intValue("summons.toxikteargascloudentity.life_ticks", 20 * 20);
        DealtForceConfig.doubleValue("summons.toxikteargascloudentity.radius", 4.8D);
        // The tear gas grenade repeats the 0.7D bounce and 80 flight ticks.
        DealtForceConfig.doubleValue("summons.toxikteargasgrenadeentity.bounce_factor", 0.7D);
        DealtForceConfig.intValue("summons.toxikteargasgrenadeentity.max_flight_ticks", 80);
        // Direct flight uses 0.075D acceleration and 0.018D gravity, with a negative -0.80D
        // terminal drop. Guided acceleration is 0.06D.
        DealtForceConfig.doubleValue("summons.uluru_loitering_missile_entity.direct_acceleration", 0.075D);
        DealtForceConfig.doubleValue("summons.uluru_loitering_missile_entity.direct_gravity", 0.018D);
        DealtForceConfig.doubleValue("summons.uluru_loitering_missile_entity.direct_terminal_drop", -0.80D);
        DealtForceConfig.doubleValue("summons.uluru_loitering_missile_entity.guided_acceleration", 0.06D);
        // max_ghost_visual_entities caps at 96.
        DealtForceConfig.intValue("summons.uluru_loitering_missile_entity.max_ghost_visual_entities", 96);
        // The bomblet arms after 40 ticks, fuses 12 once armed and explodes in 4.6D.
        DealtForceConfig.intValue("summons.ulurubombletentity.armed_fuse_ticks", 12);
        DealtForceConfig.intValue("summons.ulurubombletentity.arming_ticks", 40);
        DealtForceConfig.doubleValue("summons.ulurubombletentity.explosion_radius", 4.6D);
        // The uluru fire field damages every 8 ticks for 400 ticks within 6.0D, the same radius as
        // the incendiary grenade's fire_radius.
        DealtForceConfig.intValue("summons.ulurufirefieldentity.damage_interval_ticks", 8);
        DealtForceConfig.intValue("summons.ulurufirefieldentity.life_ticks", 20 * 20);
        DealtForceConfig.doubleValue("summons.ulurufirefieldentity.radius", 6.0D);
        // The incendiary grenade bounces at 0.68D.
        DealtForceConfig.doubleValue("summons.uluruincendiarygrenadeentity.bounce_factor", 0.68D);
        DealtForceConfig.doubleValue("summons.uluruincendiarygrenadeentity.fire_radius", 6.0D);
        // Chunk lookahead is 14 ticks near and 32 far, with a critical terrain radius of 2.
        DealtForceConfig.intValue("summons.uluruloiteringmissileentity.chunk_lookahead_ticks", 14);
        DealtForceConfig.intValue("summons.uluruloiteringmissileentity.critical_terrain_radius", 2);
        // direct_max_speed 2.25D lies between guided_max_speed 1.2D and guided_boost_max_speed
        // 2.4D.
        DealtForceConfig.doubleValue("summons.uluruloiteringmissileentity.direct_max_speed", 2.25D);
        // Keys ending in _x2 store twice the count: 400 * 2 folds to 800 here, and 600 * 2 to 1200
        // for guided.
        DealtForceConfig.intValue("summons.uluruloiteringmissileentity.direct_max_ticks_x2", 400 * 2);
        // Entities respawn every 20 ticks and stream every 2 within 192.0D.
        DealtForceConfig.intValue("summons.uluruloiteringmissileentity.entity_respawn_interval_ticks", 20);
        DealtForceConfig.intValue("summons.uluruloiteringmissileentity.entity_stream_interval_ticks", 2);
        DealtForceConfig.doubleValue("summons.uluruloiteringmissileentity.entity_stream_radius", 192.0D);
        // 40.0F * 3.5F folds to 140.0F, far above the player cap of 16.0F set below.
        DealtForceConfig.floatValue("summons.uluruloiteringmissileentity.explosion_damage", 40.0F * 3.5F);
        DealtForceConfig.doubleValue("summons.uluruloiteringmissileentity.explosion_radius", 4.8D);
        DealtForceConfig.intValue("summons.uluruloiteringmissileentity.far_chunk_lookahead_ticks", 32);
        // The forced chunk radius 5 exceeds preload 4 and critical 2.
        DealtForceConfig.intValue("summons.uluruloiteringmissileentity.forced_chunk_radius", 5);
        // The stale-guidance speed factors are 0.55D damped and 0.25D coast, after 4 and 8 stale
        // ticks.
        DealtForceConfig.doubleValue("summons.uluruloiteringmissileentity.guidance_coast_speed_factor", 0.25D);
        DealtForceConfig.doubleValue("summons.uluruloiteringmissileentity.guidance_damped_speed_factor", 0.55D);
        DealtForceConfig.intValue("summons.uluruloiteringmissileentity.guidance_stale_coast_ticks", 8);
        DealtForceConfig.intValue("summons.uluruloiteringmissileentity.guidance_stale_damping_ticks", 4);
        // The guided boost accelerates at 0.12D, twice the plain guided 0.06D.
        DealtForceConfig.doubleValue("summons.uluruloiteringmissileentity.guided_boost_acceleration", 0.12D);
        DealtForceConfig.doubleValue("summons.uluruloiteringmissileentity.guided_boost_max_speed", 2.4D);
        DealtForceConfig.doubleValue("summons.uluruloiteringmissileentity.guided_max_speed", 1.2D);
        DealtForceConfig.intValue("summons.uluruloiteringmissileentity.guided_max_ticks_x2", 600 * 2);
        // At most 24 terrain chunks are handled per tick, against 16 for restoring.
        DealtForceConfig.intValue("summons.uluruloiteringmissileentity.max_terrain_chunks_per_tick", 24);
        DealtForceConfig.intValue("summons.uluruloiteringmissileentity.owner_missile_respawn_interval_ticks", 20);
        // (20.0F - 4.0F) folds to 16.0F.
        DealtForceConfig.floatValue("summons.uluruloiteringmissileentity.player_explosion_damage_cap", (20.0F - 4.0F));
        DealtForceConfig.intValue("summons.uluruloiteringmissileentity.preload_chunk_radius", 4);
        // restore_terrain_ticks folds 60 * 2 to 120, with the center refreshed every 1 tick.
        DealtForceConfig.intValue("summons.uluruloiteringmissileentity.restore_terrain_center_interval_ticks", 1);
        DealtForceConfig.intValue("summons.uluruloiteringmissileentity.restore_terrain_chunks_per_tick", 16);
        DealtForceConfig.intValue("summons.uluruloiteringmissileentity.restore_terrain_ticks", 60 * 2);
        // The server camera refreshes every 20 ticks.
        DealtForceConfig.intValue("summons.uluruloiteringmissileentity.server_camera_refresh_interval_ticks", 20);
        // Warnings go out every 10 ticks within 256.0D, the largest radius in this method.
        DealtForceConfig.intValue("summons.uluruloiteringmissileentity.warning_interval_ticks", 10);
        DealtForceConfig.doubleValue("summons.uluruloiteringmissileentity.warning_radius", 256.0D);
        // These two are the only booleans set to false. forced_chunk_radius and the entity_stream
        // keys above are still registered alongside them.
        DealtForceConfig.booleanValue("summons.uluruloiteringmissileentity.enable_forced_chunk_loading", false);
        DealtForceConfig.booleanValue("summons.uluruloiteringmissileentity.enable_entity_streaming", false);
        // 15.0D * 15.0D folds to 225.0, the squared form of 15.
        DealtForceConfig.doubleValue("summons.uluruquickcoverpackageentity.max_distance_sqr", 15.0D * 15.0D);
        // The defense drone's absorption is amplifier 9. Its 700-tick life, from 20 * 35, is 7
        // absorb intervals of 100.
        DealtForceConfig.intValue("summons.vlinder_active_defense_drone_entity.effect.absorption.0.amplifier", 9);
        DealtForceConfig.intValue("summons.vlinderactivedefensedroneentity.absorb_interval_ticks", 100);
        // The defense drone follows at 0.32D and injects within 20.0D for 120 ticks.
        DealtForceConfig.doubleValue("summons.vlinderactivedefensedroneentity.follow_speed", 0.32D);
        DealtForceConfig.doubleValue("summons.vlinderactivedefensedroneentity.injection_range", 20.0D);
        DealtForceConfig.intValue("summons.vlinderactivedefensedroneentity.injection_ticks", 120);
        DealtForceConfig.intValue("summons.vlinderactivedefensedroneentity.life_ticks", 20 * 35);
        // The medical drone hits within 1.5D, lives 20 * 10 = 200 ticks, stays within 128.0D of
        // its owner and moves at 0.4D.
        DealtForceConfig.doubleValue("summons.vlindermedicaldroneentity.hit_distance", 1.5D);
        DealtForceConfig.intValue("summons.vlindermedicaldroneentity.life_ticks", 20 * 10);
        DealtForceConfig.doubleValue("summons.vlindermedicaldroneentity.max_owner_distance", 128.0D);
        DealtForceConfig.doubleValue("summons.vlindermedicaldroneentity.speed", 0.4D);
        // The smoke round's life is written 10 * 18, a factor of 18 rather than 20, and folds to
        // 180. It guides within 42.0D at 0.3D.
        DealtForceConfig.doubleValue("summons.vlinderremotesmokeroundentity.guide_distance", 42.0D);
        DealtForceConfig.intValue("summons.vlinderremotesmokeroundentity.life_ticks", 10 * 18);
        DealtForceConfig.doubleValue("summons.vlinderremotesmokeroundentity.speed", 0.3D);
        // The tiger cannon's stun is amplifier 0 and it allows 2 floor bounces.
        DealtForceConfig.intValue("summons.vyron_tiger_cannon_entity.effect.stun.0.amplifier", 0);
        DealtForceConfig.intValue("summons.vyron_tiger_cannon_entity.max_floor_bounces", 2);
        // The magnetic bomb radius is 7.0D, larger than the tiger cannon's 5.5D.
        DealtForceConfig.doubleValue("summons.vyronmagneticbombentity.radius", 7.0D);
        // The tiger cannon's fuse and knockdown are both 100 ticks.
        DealtForceConfig.intValue("summons.vyrontigercannonentity.fuse_ticks", 100);
        DealtForceConfig.intValue("summons.vyrontigercannonentity.knockdown_ticks", 100);
        // radius 5.5D is the final registration, so it is the last DealtForceConfig call populate
        // makes.
        DealtForceConfig.doubleValue("summons.vyrontigercannonentity.radius", 5.5D);
    }

}
