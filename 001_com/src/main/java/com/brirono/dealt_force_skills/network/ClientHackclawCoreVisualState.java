/*
 * Forwards sync calls to the client character ClientHackclawCoreVisualState by string name via
 * ClientPacketBridge.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientHackclawCoreVisualState {
    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientHackclawCoreVisualState", "sync", args);
    }
}
