/*
 * Relays open and its arguments to the client screen EternalLoveBlessingScreen through
 * ClientPacketBridge.invoke.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class EternalLoveBlessingScreen {
    static void open(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.screen.EternalLoveBlessingScreen", "open", args);
    }
}
