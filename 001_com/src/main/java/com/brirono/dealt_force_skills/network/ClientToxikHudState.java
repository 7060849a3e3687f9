/*
 * Relays sync calls unchanged to the client character ClientToxikHudState through
 * ClientPacketBridge.invoke.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientToxikHudState {
    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientToxikHudState", "sync", args);
    }
}
