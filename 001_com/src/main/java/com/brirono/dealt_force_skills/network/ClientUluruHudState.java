/*
 * Forwards sync arguments to the client character ClientUluruHudState, named by string, via
 * ClientPacketBridge.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientUluruHudState {
    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientUluruHudState", "sync", args);
    }
}
