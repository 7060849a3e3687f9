/*
 * Relays open arguments to the client screen HvkAsaraArenaScreen through
 * ClientPacketBridge.invoke.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class HvkAsaraArenaScreen {
    static void open(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.screen.HvkAsaraArenaScreen", "open", args);
    }
}
