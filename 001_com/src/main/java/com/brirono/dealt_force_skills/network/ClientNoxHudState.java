/*
 * Forwards revealEntity, which is singular unlike its siblings, and sync to the client-side
 * ClientNoxHudState through ClientPacketBridge.invoke. Arguments pass unchanged.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientNoxHudState {
    static void revealEntity(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientNoxHudState", "revealEntity", args);
    }

    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientNoxHudState", "sync", args);
    }
}
