/*
 * Relays sync and syncSouls to the client character ClientUndeadHudState through
 * ClientPacketBridge.invoke. Each passes its argument array as given, naming the target only as
 * strings.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientUndeadHudState {
    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientUndeadHudState", "sync", args);
    }

    static void syncSouls(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientUndeadHudState", "syncSouls", args);
    }
}
