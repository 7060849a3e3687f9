/*
 * Forwards the roll start to the client visuals class by name, with no arguments.
 */
package com.brirono.dealt_force_skills.network;

final class ClientTempestRollVisuals {
    static void startRoll() {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.ClientTempestRollVisuals", "startRoll");
    }
}
