/*
 * Decides whether an undead profession's skill slot locks onto a target and how far that lock
 * reaches. A caller first gets a LockProfile from lockProfile, then uses searchRange to look for
 * candidates and allowedRange to check a chosen target. Ranges against non-players are widened by
 * a per-profession multiplier, while players are held to the base range.
 */
package com.brirono.dealt_force_skills.character.undead;

import com.brirono.dealt_force_skills.character.SkillSlot;
import com.brirono.dealt_force_skills.config.DealtForceConfig;

import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * 不死族角色的主动目标锁定规则。
 */
public final class UndeadTargeting {
    /** 捕获到目标后的额外保持 Tick 数。 */
    public static volatile int LOCK_HOLD_TICKS = DealtForceConfig.bind("LOCK_HOLD_TICKS",
            () -> DealtForceConfig.intValue("characters.undead.undead_targeting.lock_hold_ticks", 5));

    private UndeadTargeting() {
    }

    /**
     * Only six profession and slot pairs yield a profile; every other pair, including any slot for
     * EXPLORER or HUNTER, returns empty, as does a null argument, since == never throws.
     */
    public static Optional<LockProfile> lockProfile(UndeadProfession profession, SkillSlot slot) {
        if (profession == UndeadProfession.KNIGHT && slot == SkillSlot.ACTIVE_1) return Optional.of(new LockProfile(12.0, 35.0));
        if (profession == UndeadProfession.WARRIOR && slot == SkillSlot.ACTIVE_1) return Optional.of(new LockProfile(3.0, 35.0));
        if (profession == UndeadProfession.ROGUE && slot == SkillSlot.ACTIVE_2) return Optional.of(new LockProfile(4.0, 35.0));
        if (profession == UndeadProfession.ROGUE && slot == SkillSlot.CORE) return Optional.of(new LockProfile(2.5, 40.0));
        if (profession == UndeadProfession.SCHOLAR && slot == SkillSlot.ACTIVE_1) return Optional.of(new LockProfile(2.0, 45.0));
        if (profession == UndeadProfession.SCHOLAR && slot == SkillSlot.CORE) return Optional.of(new LockProfile(6.0, 35.0));
        return Optional.empty();
    }

    /**
     * The widened range, for example ROGUE CORE: 2.5 * 3.0 = 7.5.
     */
    public static double searchRange(UndeadProfession profession, LockProfile profile) {
        return profile.baseRange() * nonPlayerRangeMultiplier(profession);
    }

    /**
     * A knight's ACTIVE_1 reaches 12.0 against a player but 12.0 * 1.5 = 18.0 against any other
     * living entity.
     */
    public static double allowedRange(UndeadProfession profession, LockProfile profile, LivingEntity target) {
        return target instanceof Player ? profile.baseRange() : searchRange(profession, profile);
    }

    /**
     * The switch expression has no default, so it compiles only while every UndeadProfession
     * constant has a case; a new constant needs one here.
     */
    private static double nonPlayerRangeMultiplier(UndeadProfession profession) {
        return switch (profession) {
            case KNIGHT -> 1.5;
            case WARRIOR -> 2.0;
            case ROGUE, SCHOLAR -> 3.0;
            case EXPLORER, HUNTER -> 1.0;
        };
    }

    /**
     * angleDegrees travels with the range but none of the range methods here read it.
     */
    public record LockProfile(double baseRange, double angleDegrees) {
    }
}
