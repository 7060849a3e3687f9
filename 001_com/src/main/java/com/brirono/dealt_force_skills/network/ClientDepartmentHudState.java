/*
 * Forwards sync calls to the client character ClientDepartmentHudState, named by string, through
 * ClientPacketBridge.invoke.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientDepartmentHudState {
    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientDepartmentHudState", "sync", args);
    }
}
