/*
 * Passes sync arguments unchanged to the client character ClientHackclawHudState through
 * ClientPacketBridge.invoke.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientHackclawHudState {
    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientHackclawHudState", "sync", args);
    }
}
