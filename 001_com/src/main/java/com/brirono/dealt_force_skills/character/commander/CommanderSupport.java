package com.brirono.dealt_force_skills.character.commander;

import java.util.Locale;

/**
 * The Commander's thirteen supports, each bought with tactical points and followed by its own
 * cooldown. Targeted supports are placed on a marked position; the others act on the Commander.
 */
public enum CommanderSupport {
    HIGH_THREAT_MARK(true, 200L, 600),
    AREA_SMOKE(true, 300L, 900),
    MEDICAL_SUPPORT(false, 400L, 1200),
    ARTILLERY_POSITION(true, 800L, 2400),
    MANNED_MEDICAL_DRONE(true, 600L, 1800),
    VEHICLE_AIRDROP(true, 1500L, 6000),
    TACTICAL_RESPAWN_BEACON(true, 1000L, 3600),
    ADS_FIELD_COVER(false, 600L, 2400),
    EQUIPMENT_SUPPLY(true, 800L, 3600),
    LIGHTNING_STORM(true, 1200L, 3600),
    QUICK_REVIVE(false, 500L, 2400),
    GUIDED_MISSILE(true, 1000L, 2400),
    TACTICAL_NUCLEAR_STRIKE(true, 5000L, 12000);

    private final boolean targeted;
    private final long cost;
    private final int cooldownTicks;

    CommanderSupport(boolean targeted, long cost, int cooldownTicks) {
        this.targeted = targeted;
        this.cost = cost;
        this.cooldownTicks = cooldownTicks;
    }

    public boolean targeted() {
        return targeted;
    }

    public long cost() {
        return cost;
    }

    public int cooldownTicks() {
        return cooldownTicks;
    }

    /** Format arguments: the cost and the cooldown in seconds. */
    public String translationKey() {
        return "screen.dealt_force_skills.commander.support." + name().toLowerCase(Locale.ROOT);
    }
}
