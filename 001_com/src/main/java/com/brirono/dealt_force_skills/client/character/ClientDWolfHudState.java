package com.brirono.dealt_force_skills.client.character;

/**
 * Client copy of the DWolf skill HUD values that the Commander HUD reads for an inherited
 * DWolf skill. The server side of this character and the packet that fills these values are
 * not in this tree, so they keep their starting values.
 */
public final class ClientDWolfHudState {
    private static int handCannonCharges;
    private static int handCannonMaxCharges;
    private static int handCannonRechargeTicks;
    private static int overloadActiveTicks;
    private static int overloadCooldownTicks;
    private static int overloadStartupTicks;
    private static int smokeCharges;
    private static int smokeMaxCharges;
    private static int smokeRechargeTicks;

    private ClientDWolfHudState() {
    }

    public static int handCannonCharges() {
        return handCannonCharges;
    }

    public static int handCannonMaxCharges() {
        return handCannonMaxCharges;
    }

    public static int handCannonRechargeTicks() {
        return handCannonRechargeTicks;
    }

    public static int overloadActiveTicks() {
        return overloadActiveTicks;
    }

    public static int overloadCooldownTicks() {
        return overloadCooldownTicks;
    }

    public static int overloadStartupTicks() {
        return overloadStartupTicks;
    }

    public static int smokeCharges() {
        return smokeCharges;
    }

    public static int smokeMaxCharges() {
        return smokeMaxCharges;
    }

    public static int smokeRechargeTicks() {
        return smokeRechargeTicks;
    }
}
