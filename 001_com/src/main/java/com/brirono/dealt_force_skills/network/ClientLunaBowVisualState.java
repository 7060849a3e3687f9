/*
 * Forwards sync calls and arguments to the client character ClientLunaBowVisualState through
 * ClientPacketBridge.invoke.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientLunaBowVisualState {
    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientLunaBowVisualState", "sync", args);
    }
}
