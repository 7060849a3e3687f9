/*
 * Calls startRoll on the client ClientTempestParCoolBridge through ClientPacketBridge, passing no
 * arguments.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientTempestParCoolBridge {
    static void startRoll() {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.ClientTempestParCoolBridge", "startRoll");
    }
}
