package com.brirono.dealt_force_skills.client.character;

/**
 * Client copy of the Gizmo skill HUD values that the Commander HUD reads for an inherited
 * Gizmo skill. The server side of this character and the packet that fills these values are
 * not in this tree, so they keep their starting values.
 */
public final class ClientGizmoHudState {
    private static int coreCooldownTicks;
    private static int smokeCharges;
    private static int smokeMaxCharges;
    private static int smokeRechargeTicks;
    private static int spiderCharges;
    private static int spiderMaxCharges;
    private static int spiderRechargeTicks;

    private ClientGizmoHudState() {
    }

    public static int coreCooldownTicks() {
        return coreCooldownTicks;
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

    public static int spiderCharges() {
        return spiderCharges;
    }

    public static int spiderMaxCharges() {
        return spiderMaxCharges;
    }

    public static int spiderRechargeTicks() {
        return spiderRechargeTicks;
    }
}
