package com.brirono.dealt_force_skills.client.character;

/**
 * Client copy of the Shepherd skill HUD values that the Commander HUD reads for an inherited
 * Shepherd skill. The server side of this character and the packet that fills these values are
 * not in this tree, so they keep their starting values.
 */
public final class ClientShepherdHudState {
    private static int coreCooldownTicks;
    private static int fragCharges;
    private static int fragMaxCharges;
    private static int fragRechargeTicks;
    private static int trapCharges;
    private static int trapMaxCharges;
    private static int trapRechargeTicks;

    private ClientShepherdHudState() {
    }

    public static int coreCooldownTicks() {
        return coreCooldownTicks;
    }

    public static int fragCharges() {
        return fragCharges;
    }

    public static int fragMaxCharges() {
        return fragMaxCharges;
    }

    public static int fragRechargeTicks() {
        return fragRechargeTicks;
    }

    public static int trapCharges() {
        return trapCharges;
    }

    public static int trapMaxCharges() {
        return trapMaxCharges;
    }

    public static int trapRechargeTicks() {
        return trapRechargeTicks;
    }
}
