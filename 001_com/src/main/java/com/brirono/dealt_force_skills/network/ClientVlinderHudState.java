/*
 * Forwards sync arguments to the client character ClientVlinderHudState through
 * ClientPacketBridge.invoke by string name.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientVlinderHudState {
    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientVlinderHudState", "sync", args);
    }
}
