/*
 * Relays revealEntities, sync and syncFootprints to the client character ClientRaptorHudState
 * through ClientPacketBridge.invoke. Each passes its argument array as given. Since the class and
 * method names are plain strings, renaming any of them on the client side is not caught at compile
 * time.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientRaptorHudState {
    static void revealEntities(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientRaptorHudState", "revealEntities", args);
    }

    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientRaptorHudState", "sync", args);
    }

    static void syncFootprints(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientRaptorHudState", "syncFootprints", args);
    }
}
