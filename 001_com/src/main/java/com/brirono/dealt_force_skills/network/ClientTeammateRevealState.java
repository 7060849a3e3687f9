/*
 * Relays apply calls and their arguments to the client package ClientTeammateRevealState through
 * ClientPacketBridge.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientTeammateRevealState {
    static void apply(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.ClientTeammateRevealState", "apply", args);
    }
}
