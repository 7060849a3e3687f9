package com.brirono.dealt_force_skills.shop;

import net.minecraft.server.level.ServerPlayer;

/**
 * Server-side gate for the Dealt Force shop services that a player opens without a GTI trading
 * hall grant, such as the special operations base from the logistics tab.
 */
public final class DealtShopAccessManager {
    public enum Service {
        BASE
    }

    private DealtShopAccessManager() {
    }

    /**
     * A service serves a living player who is not a spectator, the same test the backpack auto-sell
     * applies before it sells for its owner. Anyone else is refused.
     */
    public static boolean isAllowed(Service service, ServerPlayer player) {
        if (service == null || player == null) {
            return false;
        }
        return switch (service) {
            case BASE -> player.isAlive() && !player.isSpectator();
        };
    }
}
