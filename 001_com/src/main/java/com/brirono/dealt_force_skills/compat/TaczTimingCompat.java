/*
 * Provides two pure functions that scale time by a speed multiplier: one shortens a remaining
 * cooldown, the other makes a timestamp look older.
 */
package com.brirono.dealt_force_skills.compat;

/**
 * Pure timing math for scaling cooldowns and elapsed timestamps by a speed multiplier.
 */
public final class TaczTimingCompat {
    private TaczTimingCompat() {
    }

    /**
     * Rebuilds the whole interval (remaining plus elapsed plus adjustment), divides it by the
     * multiplier rounding up, and subtracts what has already elapsed. For example, remaining 80,
     * elapsed 20, adjustment 0 and multiplier 2 give ceil(100/2) - 20 = 30. Multipliers at or
     * below about 1.0001 leave the value unchanged.
     */
    public static long accelerateRemainingCooldown(long remaining, long elapsed, double multiplier,
                                                   long nativeAdjustment) {
        if (remaining <= 0L || elapsed < 0L || !Double.isFinite(multiplier) || multiplier <= 1.0001) {
            return remaining;
        }
        double interval = Math.max(0.0D, (double) remaining + elapsed + nativeAdjustment);
        double acceleratedInterval = Math.ceil(interval / multiplier);
        return Math.max(0L, Math.round(acceleratedInterval - elapsed));
    }

    /**
     * Multiplies the elapsed time and moves the timestamp back by that much. For example,
     * timestamp 100, now 160 and multiplier 2 give 160 - 120 = 40. The scaled elapsed time is
     * capped at a quarter of Long.MAX_VALUE before rounding.
     */
    public static long scaleElapsedTimestamp(long timestamp, long now, double multiplier) {
        if (timestamp < 0L || now < timestamp || !Double.isFinite(multiplier) || multiplier <= 0.0) {
            return timestamp;
        }
        double scaledElapsed = Math.min(
                (double) Long.MAX_VALUE / 4.0D, (double) (now - timestamp) * multiplier);
        return now - Math.max(0L, Math.round(scaledElapsed));
    }
}
