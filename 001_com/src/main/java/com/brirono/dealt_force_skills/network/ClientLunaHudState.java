/*
 * Relays revealEntities and sync to the client-side ClientLunaHudState through
 * ClientPacketBridge.invoke. Both pass their argument arrays as given, naming the target class and
 * method only as strings.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientLunaHudState {
    static void revealEntities(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientLunaHudState", "revealEntities", args);
    }

    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientLunaHudState", "sync", args);
    }
}
