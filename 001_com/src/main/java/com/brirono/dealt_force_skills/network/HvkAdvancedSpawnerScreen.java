/*
 * Forwards open and its arguments to the client screen HvkAdvancedSpawnerScreen through
 * ClientPacketBridge.invoke.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class HvkAdvancedSpawnerScreen {
    static void open(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.screen.HvkAdvancedSpawnerScreen", "open", args);
    }
}
