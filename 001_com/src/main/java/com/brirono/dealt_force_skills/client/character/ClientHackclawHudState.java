package com.brirono.dealt_force_skills.client.character;

/**
 * Client copy of the Hackclaw skill HUD values that the Commander HUD reads for an inherited
 * Hackclaw skill. The server side of this character and the packet that fills these values are
 * not in this tree, so they keep their starting values.
 */
public final class ClientHackclawHudState {
    private static int coreCooldownTicks;
    private static int flashDroneCharges;
    private static int flashDroneMaxCharges;
    private static int flashDroneRechargeTicks;
    private static int knifeCharges;
    private static int knifeMaxCharges;
    private static int knifeRechargeTicks;

    private ClientHackclawHudState() {
    }

    public static int coreCooldownTicks() {
        return coreCooldownTicks;
    }

    public static int flashDroneCharges() {
        return flashDroneCharges;
    }

    public static int flashDroneMaxCharges() {
        return flashDroneMaxCharges;
    }

    public static int flashDroneRechargeTicks() {
        return flashDroneRechargeTicks;
    }

    public static int knifeCharges() {
        return knifeCharges;
    }

    public static int knifeMaxCharges() {
        return knifeMaxCharges;
    }

    public static int knifeRechargeTicks() {
        return knifeRechargeTicks;
    }
}
