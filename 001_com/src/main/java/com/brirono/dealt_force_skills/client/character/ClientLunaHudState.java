package com.brirono.dealt_force_skills.client.character;

/**
 * Client copy of the Luna skill HUD values that the Commander HUD reads for an inherited
 * Luna skill. The server side of this character and the packet that fills these values are
 * not in this tree, so they keep their starting values.
 */
public final class ClientLunaHudState {
    private static int coreCooldownTicks;
    private static int grenadeCharges;
    private static int grenadeMaxCharges;
    private static int grenadeRechargeTicks;
    private static int shockCharges;
    private static int shockMaxCharges;
    private static int shockRechargeTicks;

    /** Entity network ids revealed to this player, with the client game time each reveal ends. */
    private static final java.util.Map<Integer, Long> revealedUntil = new java.util.HashMap<>();

    private ClientLunaHudState() {
    }

    /**
     * Reveals the given entities for durationTicks from now (S2C_LunaRevealEntities, sent when the
     * Rover's dog bites). A later reveal of the same entity replaces the end time.
     */
    public static void revealEntities(java.util.List<Integer> entityIds, int durationTicks) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        long now = mc.level == null ? 0L : mc.level.getGameTime();
        revealedUntil.values().removeIf(until -> until <= now);
        for (Integer id : entityIds) {
            revealedUntil.put(id, now + Math.max(0, durationTicks));
        }
    }

    public static int coreCooldownTicks() {
        return coreCooldownTicks;
    }

    public static int grenadeCharges() {
        return grenadeCharges;
    }

    public static int grenadeMaxCharges() {
        return grenadeMaxCharges;
    }

    public static int grenadeRechargeTicks() {
        return grenadeRechargeTicks;
    }

    public static int shockCharges() {
        return shockCharges;
    }

    public static int shockMaxCharges() {
        return shockMaxCharges;
    }

    public static int shockRechargeTicks() {
        return shockRechargeTicks;
    }
}
