/*
 * Forwards sync arguments to the client character ClientSinevaRenderState through
 * ClientPacketBridge.invoke.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientSinevaRenderState {
    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientSinevaRenderState", "sync", args);
    }
}
