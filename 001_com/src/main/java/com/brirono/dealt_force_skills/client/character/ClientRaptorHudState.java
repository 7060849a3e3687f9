package com.brirono.dealt_force_skills.client.character;

/**
 * Client copy of the Raptor skill HUD values that the Commander HUD reads for an inherited
 * Raptor skill. The server side of this character and the packet that fills these values are
 * not in this tree, so they keep their starting values.
 */
public final class ClientRaptorHudState {
    private static int falconCooldownTicks;
    private static int hummingbirdCooldownTicks;
    private static int pulseCharges;
    private static int pulseMaxCharges;
    private static int pulseRechargeTicks;

    private ClientRaptorHudState() {
    }

    public static int falconCooldownTicks() {
        return falconCooldownTicks;
    }

    public static int hummingbirdCooldownTicks() {
        return hummingbirdCooldownTicks;
    }

    public static int pulseCharges() {
        return pulseCharges;
    }

    public static int pulseMaxCharges() {
        return pulseMaxCharges;
    }

    public static int pulseRechargeTicks() {
        return pulseRechargeTicks;
    }
}
