/*
 * Calls open on the client screen GamblerDuelInviteScreen through ClientPacketBridge, passing no
 * arguments.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class GamblerDuelInviteScreen {
    static void open() {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.screen.GamblerDuelInviteScreen", "open");
    }
}
