/*
 * Forwards sync and its argument array to the client character ClientCorpsHudState through
 * ClientPacketBridge.invoke.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientCorpsHudState {
    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientCorpsHudState", "sync", args);
    }
}
