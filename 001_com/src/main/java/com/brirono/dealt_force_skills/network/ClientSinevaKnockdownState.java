/*
 * Relays sync to ClientSinevaKnockdownState in the client visual subpackage, not character, via
 * ClientPacketBridge.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientSinevaKnockdownState {
    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.visual.ClientSinevaKnockdownState", "sync", args);
    }
}
