package com.brirono.dealt_force_skills.client.character;

/**
 * Client copy of the Vlinder skill HUD values that the Commander HUD reads for an inherited
 * Vlinder skill. The server side of this character and the packet that fills these values are
 * not in this tree, so they keep their starting values.
 */
public final class ClientVlinderHudState {
    private static int coreCooldownTicks;
    private static int medicalCharges;
    private static int medicalMaxCharges;
    private static int medicalRechargeTicks;
    private static int smokeCharges;
    private static int smokeMaxCharges;
    private static int smokeRechargeTicks;

    private ClientVlinderHudState() {
    }

    public static int coreCooldownTicks() {
        return coreCooldownTicks;
    }

    public static int medicalCharges() {
        return medicalCharges;
    }

    public static int medicalMaxCharges() {
        return medicalMaxCharges;
    }

    public static int medicalRechargeTicks() {
        return medicalRechargeTicks;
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
