/*
 * Forwards sync arguments to the client package ClientHvkAsaraArenaState, outside the character
 * subpackage, via ClientPacketBridge.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientHvkAsaraArenaState {
    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.ClientHvkAsaraArenaState", "sync", args);
    }
}
