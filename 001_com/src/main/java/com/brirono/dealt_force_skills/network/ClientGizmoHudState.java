/*
 * Relays revealEntities and sync to the client-side ClientGizmoHudState through
 * ClientPacketBridge.invoke. Both methods pass their argument arrays as given and name the target
 * only as strings.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientGizmoHudState {
    static void revealEntities(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientGizmoHudState", "revealEntities", args);
    }

    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientGizmoHudState", "sync", args);
    }
}
