/*
 * Forwards four calls to the client character ClientManbaHudState through
 * ClientPacketBridge.invoke: sync, syncDuelView, syncOpportunityMarkers and
 * updateFlashlightProgress. Each passes its argument array unchanged. The target class and each
 * method are named only by string, so a rename on the client side is not caught at compile time.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientManbaHudState {
    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientManbaHudState", "sync", args);
    }

    static void syncDuelView(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientManbaHudState", "syncDuelView", args);
    }

    static void syncOpportunityMarkers(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientManbaHudState", "syncOpportunityMarkers", args);
    }

    static void updateFlashlightProgress(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientManbaHudState", "updateFlashlightProgress", args);
    }
}
