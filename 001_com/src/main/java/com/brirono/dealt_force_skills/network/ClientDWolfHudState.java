/*
 * Relays two calls, restoreStaminaPercent and sync, to the client-side ClientDWolfHudState through
 * ClientPacketBridge. Each passes its argument array unchanged, and names the target class and
 * method only as strings.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientDWolfHudState {
    static void restoreStaminaPercent(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientDWolfHudState", "restoreStaminaPercent", args);
    }

    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientDWolfHudState", "sync", args);
    }
}
