/*
 * Forwards sync arguments unchanged to the client character ClientSaeedHudState via
 * ClientPacketBridge.invoke.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientSaeedHudState {
    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientSaeedHudState", "sync", args);
    }
}
