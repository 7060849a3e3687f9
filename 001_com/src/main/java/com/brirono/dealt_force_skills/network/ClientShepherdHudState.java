/*
 * Relays sync calls to the client character ClientShepherdHudState, named by string, through
 * ClientPacketBridge.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientShepherdHudState {
    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientShepherdHudState", "sync", args);
    }
}
