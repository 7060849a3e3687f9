package com.brirono.dealt_force_skills.client.character;

/**
 * Client copy of the Vyron skill HUD values that the Commander HUD reads for an inherited
 * Vyron skill. The server side of this character and the packet that fills these values are
 * not in this tree, so they keep their starting values.
 */
public final class ClientVyronHudState {
    private static int bombCharges;
    private static int bombMaxCharges;
    private static int bombRechargeTicks;
    private static int coreCooldownTicks;
    private static int dashCooldownTicks;

    private ClientVyronHudState() {
    }

    public static int bombCharges() {
        return bombCharges;
    }

    public static int bombMaxCharges() {
        return bombMaxCharges;
    }

    public static int bombRechargeTicks() {
        return bombRechargeTicks;
    }

    public static int coreCooldownTicks() {
        return coreCooldownTicks;
    }

    public static int dashCooldownTicks() {
        return dashCooldownTicks;
    }
}
