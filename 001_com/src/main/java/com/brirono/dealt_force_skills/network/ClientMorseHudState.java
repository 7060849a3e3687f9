/*
 * Relays addMarkers and sync to the client-side ClientMorseHudState through
 * ClientPacketBridge.invoke. Each passes its argument array as given, naming the target only as
 * strings.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientMorseHudState {
    static void addMarkers(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientMorseHudState", "addMarkers", args);
    }

    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientMorseHudState", "sync", args);
    }
}
