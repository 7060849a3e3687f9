/*
 * Passes suppressLocalHurtAnimation arguments unchanged to the client package ClientEvents through
 * ClientPacketBridge.invoke.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientEvents {
    static void suppressLocalHurtAnimation(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.ClientEvents", "suppressLocalHurtAnimation", args);
    }
}
