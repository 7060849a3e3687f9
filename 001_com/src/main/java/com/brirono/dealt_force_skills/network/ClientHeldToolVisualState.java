/*
 * Relays sync calls to the client character ClientHeldToolVisualState, named only by string,
 * through ClientPacketBridge.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientHeldToolVisualState {
    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientHeldToolVisualState", "sync", args);
    }
}
