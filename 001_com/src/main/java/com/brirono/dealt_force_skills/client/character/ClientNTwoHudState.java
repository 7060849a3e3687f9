package com.brirono.dealt_force_skills.client.character;

/**
 * Client copy of the NTwo skill HUD values that the Commander HUD reads for an inherited
 * NTwo skill. The server side of this character and the packet that fills these values are
 * not in this tree, so they keep their starting values.
 */
public final class ClientNTwoHudState {
    private static int coreActiveTicks;
    private static int coreAmmo;
    private static int coreCooldownTicks;
    private static int dewarCharges;
    private static int dewarMaxCharges;
    private static int dewarRechargeTicks;
    private static int trackingCooldownTicks;

    private ClientNTwoHudState() {
    }

    public static int coreActiveTicks() {
        return coreActiveTicks;
    }

    public static int coreAmmo() {
        return coreAmmo;
    }

    public static int coreCooldownTicks() {
        return coreCooldownTicks;
    }

    public static int dewarCharges() {
        return dewarCharges;
    }

    public static int dewarMaxCharges() {
        return dewarMaxCharges;
    }

    public static int dewarRechargeTicks() {
        return dewarRechargeTicks;
    }

    public static int trackingCooldownTicks() {
        return trackingCooldownTicks;
    }
}
