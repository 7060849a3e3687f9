/*
 * Relays warn arguments to the client character ClientStingerStimLockState through
 * ClientPacketBridge.invoke.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientStingerStimLockState {
    static void warn(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientStingerStimLockState", "warn", args);
    }
}
