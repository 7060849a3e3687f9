/*
 * Forwards sync arguments to the client character ClientGhrothState through
 * ClientPacketBridge.invoke.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientGhrothState {
    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientGhrothState", "sync", args);
    }
}
