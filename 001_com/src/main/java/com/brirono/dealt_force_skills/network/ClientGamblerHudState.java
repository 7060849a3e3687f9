/*
 * Relays sync calls and their arguments to the client character ClientGamblerHudState through
 * ClientPacketBridge.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientGamblerHudState {
    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientGamblerHudState", "sync", args);
    }
}
