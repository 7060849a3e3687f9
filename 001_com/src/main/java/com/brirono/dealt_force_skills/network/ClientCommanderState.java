/*
 * Passes sync arguments unchanged to the client character ClientCommanderState, named only by a
 * string, via ClientPacketBridge.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientCommanderState {
    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientCommanderState", "sync", args);
    }
}
