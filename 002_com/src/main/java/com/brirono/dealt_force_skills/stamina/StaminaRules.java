package com.brirono.dealt_force_skills.stamina;

/**
 * Stamina limits and formulas, kept independent of Minecraft classes.
 */
public final class StaminaRules {
    public static final double BASE_CAPACITY = 10.0;
    public static final double SPRINT_COST_PER_TICK = 0.005;
    public static final double SWIM_COST_PER_TICK = 0.01;
    public static final double VAULT_COST = 1.0;
    public static final double DWOLF_SLIDE_COST = 1.0;
    public static final double GHROTH_TACTICAL_COST = 0.5;
    public static final double SINEVA_BASH_COST = 2.0;
    public static final double SINEVA_CHARGE_COST = 3.5;

    public static final int RECOVERY_DELAY = 20;
    public static final int BOOST_GRACE_TICKS = 10;

    private StaminaRules() {
    }

    /** Scales the base capacity by the weighted bonus levels, never below one. */
    public static double capacity(double base, int physicalTechLevel, int armorStacks,
                                  int commanderBonus, double otherWeightedBonus) {
        // Base 10, training level 2, capacity effect level 1 and boost level 1 give 10 × (1 + 0.14
        // + 0.07 + 0.15) = 13.6.
        return Math.max(1.0, base * (1.0 + physicalTechLevel * 0.07 + armorStacks * 0.07
                + commanderBonus * 0.15 + otherWeightedBonus));
    }

    public static boolean canSpend(double current, double cost, double retainedMinimum, boolean free) {
        return Double.isFinite(cost) && cost >= 0.0
                && (free || current + 1.0E-9 >= cost + retainedMinimum);
    }

    /**
     * Active-skill cost: commanders pay half, everyone else the full non-negative cost.
     */
    public static double skillCost(double declaredCost, boolean commander) {
        double valid = Math.max(0.0, declaredCost);
        return commander ? valid * 0.5 : valid;
    }

    /** Per-server-tick restoration once the recovery delay has passed. */
    public static double recoveryPerTick(int boostLevels, int physicalTechLevel) {
        // Boost level 1 and training level 2 give 1.5 × 1.1 × 1.1 = 1.815 per second, about 0.091
        // per tick.
        double recoveryPerSecond = 1.5 * (1.0 + boostLevels * 0.1)
                * (1.0 + physicalTechLevel * 0.05);
        return recoveryPerSecond / 20.0;
    }

    /** Sums the upward motion per tick under gravity and drag until the jump peaks. */
    public static double jumpRise(double upwardVelocity, double gravity) {
        double height = 0.0;
        int tick = 0;
        // The tick and height caps end the loop even for zero or negative gravity.
        while (tick < 100 && upwardVelocity > 0.0 && height < 3.0) {
            height += upwardVelocity;
            upwardVelocity = (upwardVelocity - gravity) * 0.98;
            tick++;
        }
        return height;
    }

    public static boolean canRecover(long now, long lastSpendTick) {
        // With a delay of 20, spending at tick 100 allows recovery from tick 120.
        return now - lastSpendTick >= RECOVERY_DELAY;
    }
}
