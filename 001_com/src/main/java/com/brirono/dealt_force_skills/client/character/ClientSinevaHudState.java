package com.brirono.dealt_force_skills.client.character;

/**
 * Client copy of the Sineva skill HUD values that the Commander HUD reads for an inherited
 * Sineva skill. The server side of this character and the packet that fills these values are
 * not in this tree, so they keep their starting values.
 */
public final class ClientSinevaHudState {
    private static int bladeWireCharges;
    private static int bladeWireMaxCharges;
    private static int bladeWireRechargeTicks;
    private static boolean bombSuitActive;
    private static int bombSuitCooldownTicks;
    private static int grappleCooldownTicks;

    private ClientSinevaHudState() {
    }

    public static int bladeWireCharges() {
        return bladeWireCharges;
    }

    public static int bladeWireMaxCharges() {
        return bladeWireMaxCharges;
    }

    public static int bladeWireRechargeTicks() {
        return bladeWireRechargeTicks;
    }

    public static boolean bombSuitActive() {
        return bombSuitActive;
    }

    public static int bombSuitCooldownTicks() {
        return bombSuitCooldownTicks;
    }

    public static int grappleCooldownTicks() {
        return grappleCooldownTicks;
    }
}
