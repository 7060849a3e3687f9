package com.brirono.dealt_force_skills.client.character;

/**
 * Client copy of the Tempest skill HUD values that the Commander HUD reads for an inherited
 * Tempest skill. The server side of this character and the packet that fills these values are
 * not in this tree, so they keep their starting values.
 */
public final class ClientTempestHudState {
    private static int coreCooldownTicks;
    private static int rollCooldownTicks;
    private static int wallCharges;
    private static int wallMaxCharges;
    private static int wallRechargeTicks;

    private ClientTempestHudState() {
    }

    public static int coreCooldownTicks() {
        return coreCooldownTicks;
    }

    public static int rollCooldownTicks() {
        return rollCooldownTicks;
    }

    public static int wallCharges() {
        return wallCharges;
    }

    public static int wallMaxCharges() {
        return wallMaxCharges;
    }

    public static int wallRechargeTicks() {
        return wallRechargeTicks;
    }
}
