/*
 * Forwards revealEntities and sync to the client character ClientNTwoHudState through
 * ClientPacketBridge.invoke. Both methods pass their argument arrays unchanged, with the class and
 * method as strings.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientNTwoHudState {
    static void revealEntities(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientNTwoHudState", "revealEntities", args);
    }

    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientNTwoHudState", "sync", args);
    }
}
