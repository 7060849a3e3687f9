/*
 * Relays sync calls to the client-side ClientCommanderVehicleState by string class name through
 * ClientPacketBridge.invoke.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientCommanderVehicleState {
    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientCommanderVehicleState", "sync", args);
    }
}
