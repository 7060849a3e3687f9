/*
 * Maps an undead profession and skill slot to an optional lock profile of base range and cone
 * angle, then derives how far a lock may reach. searchRange scales the base range by a
 * per-profession multiplier, while allowedRange keeps players at the base range and lets other
 * living entities use the scaled one. Only six profession and slot pairs yield a profile.
 */
package com.brirono.dealt_force_skills.character.undead;

import com.brirono.dealt_force_skills.character.SkillSlot;

import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class UndeadTargeting {
    public static final int LOCK_HOLD_TICKS = 5;

    private UndeadTargeting() {
    }

    /**
     * Unmatched pairs, such as EXPLORER or HUNTER on any slot, return empty, so callers must
     * handle the absent case.
     */
    public static Optional<LockProfile> lockProfile(UndeadProfession profession, SkillSlot slot) {
        if (profession == UndeadProfession.KNIGHT && slot == SkillSlot.ACTIVE_1) {
            return Optional.of(new LockProfile(12.0D, 35.0D));
        }
        if (profession == UndeadProfession.WARRIOR && slot == SkillSlot.ACTIVE_1) {
            return Optional.of(new LockProfile(3.0D, 35.0D));
        }
        if (profession == UndeadProfession.ROGUE && slot == SkillSlot.ACTIVE_2) {
            return Optional.of(new LockProfile(4.0D, 35.0D));
        }
        if (profession == UndeadProfession.ROGUE && slot == SkillSlot.CORE) {
            return Optional.of(new LockProfile(2.5D, 40.0D));
        }
        if (profession == UndeadProfession.SCHOLAR && slot == SkillSlot.ACTIVE_1) {
            return Optional.of(new LockProfile(2.0D, 45.0D));
        }
        if (profession == UndeadProfession.SCHOLAR && slot == SkillSlot.CORE) {
            return Optional.of(new LockProfile(6.0D, 35.0D));
        }
        return Optional.empty();
    }

    /**
     * For example, a ROGUE core profile has base 2.5, and times 3.0 that gives a search range of
     * 7.5.
     */
    public static double searchRange(UndeadProfession profession, LockProfile profile) {
        return profile.baseRange() * nonPlayerRangeMultiplier(profession);
    }

    // Players are only locked within the base range; other targets get the extended search range.
    public static double allowedRange(UndeadProfession profession, LockProfile profile, LivingEntity target) {
        return target instanceof Player ? profile.baseRange() : searchRange(profession, profile);
    }

    /**
     * With no default branch, the switch must cover every profession to compile, and EXPLORER and
     * HUNTER keep the base range unchanged.
     */
    private static double nonPlayerRangeMultiplier(UndeadProfession profession) {
        return switch (profession) {
            case KNIGHT -> 1.5D;
            case WARRIOR -> 2.0D;
            case ROGUE, SCHOLAR -> 3.0D;
            case EXPLORER, HUNTER -> 1.0D;
        };
    }

    public record LockProfile(double baseRange, double angleDegrees) {
    }
}
