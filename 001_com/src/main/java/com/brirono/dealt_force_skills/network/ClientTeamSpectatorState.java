/*
 * Forwards sync arguments to the client package ClientTeamSpectatorState, named by string, via
 * ClientPacketBridge.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientTeamSpectatorState {
    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.ClientTeamSpectatorState", "sync", args);
    }
}
