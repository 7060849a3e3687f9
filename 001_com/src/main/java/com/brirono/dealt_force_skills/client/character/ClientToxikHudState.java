package com.brirono.dealt_force_skills.client.character;

/**
 * Client copy of the Toxik skill HUD values that the Commander HUD reads for an inherited
 * Toxik skill. The server side of this character and the packet that fills these values are
 * not in this tree, so they keep their starting values.
 */
public final class ClientToxikHudState {
    private static int adrenalineCooldownTicks;
    private static int fireflyCooldownTicks;
    private static int tearGasCharges;
    private static int tearGasRechargeTicks;

    private ClientToxikHudState() {
    }

    public static int adrenalineCooldownTicks() {
        return adrenalineCooldownTicks;
    }

    public static int fireflyCooldownTicks() {
        return fireflyCooldownTicks;
    }

    public static int tearGasCharges() {
        return tearGasCharges;
    }

    public static int tearGasRechargeTicks() {
        return tearGasRechargeTicks;
    }
}
