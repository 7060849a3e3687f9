/*
 * Relays sync arguments to the client character ClientNikaidouHiroHudState by string name through
 * ClientPacketBridge.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientNikaidouHiroHudState {
    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientNikaidouHiroHudState", "sync", args);
    }
}
