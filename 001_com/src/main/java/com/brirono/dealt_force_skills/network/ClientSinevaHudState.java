/*
 * Forwards consumeShieldBlockStamina and sync to the client-side ClientSinevaHudState through
 * ClientPacketBridge.invoke. Each passes its argument array unchanged and names the target only by
 * strings.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientSinevaHudState {
    static void consumeShieldBlockStamina(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientSinevaHudState", "consumeShieldBlockStamina", args);
    }

    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientSinevaHudState", "sync", args);
    }
}
