/*
 * Holds fixed tuning values, two ranges and a sync interval in ticks, in a class that cannot be
 * instantiated.
 */
package com.brirono.dealt_force_skills.character.manba;

public final class ManbaOpportunityWindow {
    public static final double RANGE = 45.0D;
    public static final double UNDEAD_EXPLORER_SPIRIT_RANGE = 90.0D;
    public static final int SYNC_INTERVAL_TICKS = 10;

    private ManbaOpportunityWindow() {
    }
}
