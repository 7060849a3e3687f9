/*
 * Forwards sync and syncStimLockTargets to the client character ClientStingerHudState through
 * ClientPacketBridge.invoke. Both pass their argument arrays unchanged, naming the target only as
 * strings.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientStingerHudState {
    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientStingerHudState", "sync", args);
    }

    static void syncStimLockTargets(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientStingerHudState", "syncStimLockTargets", args);
    }
}
