/*
 * Relays sync calls to the client character ClientSkillModelVisualState by string name via
 * ClientPacketBridge.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientSkillModelVisualState {
    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientSkillModelVisualState", "sync", args);
    }
}
