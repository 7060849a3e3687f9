package com.brirono.dealt_force_skills.client.character;

/**
 * Client copy of the Morse skill HUD values that the Commander HUD reads for an inherited
 * Morse skill. The server side of this character and the packet that fills these values are
 * not in this tree, so they keep their starting values.
 */
public final class ClientMorseHudState {
    private static int flashCharges;
    private static int flashMaxCharges;
    private static int flashRechargeTicks;
    private static int shockCharges;
    private static int shockMaxCharges;
    private static int shockRechargeTicks;
    private static int sonarCooldownTicks;

    private ClientMorseHudState() {
    }

    public static int flashCharges() {
        return flashCharges;
    }

    public static int flashMaxCharges() {
        return flashMaxCharges;
    }

    public static int flashRechargeTicks() {
        return flashRechargeTicks;
    }

    public static int shockCharges() {
        return shockCharges;
    }

    public static int shockMaxCharges() {
        return shockMaxCharges;
    }

    public static int shockRechargeTicks() {
        return shockRechargeTicks;
    }

    public static int sonarCooldownTicks() {
        return sonarCooldownTicks;
    }
}
