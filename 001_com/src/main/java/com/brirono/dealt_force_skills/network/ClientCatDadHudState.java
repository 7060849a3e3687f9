/*
 * Forwards sync arguments through ClientPacketBridge to the client HUD class named by string.
 */
package com.brirono.dealt_force_skills.network;

final class ClientCatDadHudState {
    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientCatDadHudState", "sync", args);
    }
}
