/*
 * Forwards sync arguments through ClientPacketBridge to the client HUD class named by string.
 */
package com.brirono.dealt_force_skills.network;

final class ClientChamberHudState {
    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientChamberHudState", "sync", args);
    }
}
