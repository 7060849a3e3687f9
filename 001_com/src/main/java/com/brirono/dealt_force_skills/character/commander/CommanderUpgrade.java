/*
 * Gives each upgrade a maximum level and the price of its next level, plus its on-screen
 * translation key. EFFICIENCY cost grows linearly, and the others double per level.
 */
package com.brirono.dealt_force_skills.character.commander;

import java.util.Locale;

/** Three commander upgrades, each with its own level cap and cost curve. */
public enum CommanderUpgrade {
    EFFICIENCY(4),
    STRENGTH(10),
    GENE(20);

    private final int maxLevel;

    CommanderUpgrade(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public int maxLevel() {
        return maxLevel;
    }

    public long cost(int currentLevel) {
        // -1 means no purchase is possible: the level is negative or already at the cap, e.g.
        // EFFICIENCY at 4.
        if (currentLevel < 0 || currentLevel >= maxLevel) {
            return -1L;
        }
        return switch (this) {
            case EFFICIENCY -> 5_000L * (currentLevel + 1L);
            // STRENGTH at level 3 costs 5000 << 3 = 40000.
            case STRENGTH -> 5_000L << currentLevel;
            case GENE -> 10_000L << currentLevel;
        };
    }

    public String translationKey() {
        return "screen.dealt_force_skills.commander.upgrade." + name().toLowerCase(java.util.Locale.ROOT);
    }
}
