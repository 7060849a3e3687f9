/*
 * Forwards setStacks arguments to the client package ClientFearState via
 * ClientPacketBridge.invoke.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientFearState {
    static void setStacks(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.ClientFearState", "setStacks", args);
    }
}
