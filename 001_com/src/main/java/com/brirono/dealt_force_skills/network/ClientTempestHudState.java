/*
 * Forwards sync arguments to the client character ClientTempestHudState by string name via
 * ClientPacketBridge.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientTempestHudState {
    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientTempestHudState", "sync", args);
    }
}
