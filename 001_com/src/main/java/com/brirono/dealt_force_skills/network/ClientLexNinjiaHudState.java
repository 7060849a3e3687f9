/*
 * Relays sync and syncLotusBoxes to the client-side ClientLexNinjiaHudState through
 * ClientPacketBridge.invoke. Each passes its argument array unchanged, with the class and method
 * given as strings.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientLexNinjiaHudState {
    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientLexNinjiaHudState", "sync", args);
    }

    static void syncLotusBoxes(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientLexNinjiaHudState", "syncLotusBoxes", args);
    }
}
