/*
 * Forwards five handler calls to the client package ClientPacketHandlers through
 * ClientPacketBridge.invoke: a start page snapshot, hit feedback, and three screen openings. Each
 * method passes its argument array unchanged. Both the target class and its method are named only
 * as strings, so a client-side rename or a changed parameter list shows up only when the call
 * runs, not at compile time.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientPacketHandlers {
    static void acceptStartPageSnapshot(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.ClientPacketHandlers", "acceptStartPageSnapshot", args);
    }

    static void characterHitFeedback(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.ClientPacketHandlers", "characterHitFeedback", args);
    }

    static void openCommanderScreen(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.ClientPacketHandlers", "openCommanderScreen", args);
    }

    static void openGtiTradingHall(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.ClientPacketHandlers", "openGtiTradingHall", args);
    }

    static void openSpecialOperationsBase(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.ClientPacketHandlers", "openSpecialOperationsBase", args);
    }
}
