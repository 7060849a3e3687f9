package com.brirono.dealt_force_skills.client.character;

/**
 * Client copy of the Nox skill HUD values that the Commander HUD reads for an inherited
 * Nox skill. The server side of this character and the packet that fills these values are
 * not in this tree, so they keep their starting values.
 */
public final class ClientNoxHudState {
    private static int coreCooldownTicks;
    private static int flashCharges;
    private static int flashMaxCharges;
    private static int flashRechargeTicks;
    private static int rotorCooldownTicks;

    private ClientNoxHudState() {
    }

    public static int coreCooldownTicks() {
        return coreCooldownTicks;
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

    public static int rotorCooldownTicks() {
        return rotorCooldownTicks;
    }
}
