package com.brirono.dealt_force_skills.client.character;

/**
 * Client copy of the Uluru skill HUD values that the Commander HUD reads for an inherited
 * Uluru skill. The server side of this character and the packet that fills these values are
 * not in this tree, so they keep their starting values.
 */
public final class ClientUluruHudState {
    private static int coverCharges;
    private static int coverMaxCharges;
    private static int coverRechargeTicks;
    private static int incendiaryCharges;
    private static int incendiaryMaxCharges;
    private static int incendiaryRechargeTicks;
    private static int missileCooldownTicks;

    private ClientUluruHudState() {
    }

    public static int coverCharges() {
        return coverCharges;
    }

    public static int coverMaxCharges() {
        return coverMaxCharges;
    }

    public static int coverRechargeTicks() {
        return coverRechargeTicks;
    }

    public static int incendiaryCharges() {
        return incendiaryCharges;
    }

    public static int incendiaryMaxCharges() {
        return incendiaryMaxCharges;
    }

    public static int incendiaryRechargeTicks() {
        return incendiaryRechargeTicks;
    }

    public static int missileCooldownTicks() {
        return missileCooldownTicks;
    }
}
