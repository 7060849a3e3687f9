package com.brirono.dealt_force_skills.client.character;

/**
 * Client copy of the Stinger skill HUD values that the Commander HUD reads for an inherited
 * Stinger skill. The server side of this character and the packet that fills these values are
 * not in this tree, so they keep their starting values.
 */
public final class ClientStingerHudState {
    private static int droneCooldownTicks;
    private static int smokeCooldownTicks;
    private static int stimCharges;
    private static int stimMaxCharges;
    private static int stimRechargeTicks;

    private ClientStingerHudState() {
    }

    public static int droneCooldownTicks() {
        return droneCooldownTicks;
    }

    public static int smokeCooldownTicks() {
        return smokeCooldownTicks;
    }

    public static int stimCharges() {
        return stimCharges;
    }

    public static int stimMaxCharges() {
        return stimMaxCharges;
    }

    public static int stimRechargeTicks() {
        return stimRechargeTicks;
    }
}
