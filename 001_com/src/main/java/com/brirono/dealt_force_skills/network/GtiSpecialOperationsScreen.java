/*
 * Calls open on the client screen GtiSpecialOperationsScreen via ClientPacketBridge, without any
 * arguments.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class GtiSpecialOperationsScreen {
    static void open() {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.screen.GtiSpecialOperationsScreen", "open");
    }
}
