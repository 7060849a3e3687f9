/*
 * Relays setLines and its arguments to HackclawPathLineRenderer in the client visual subpackage
 * via ClientPacketBridge.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class HackclawPathLineRenderer {
    static void setLines(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.visual.HackclawPathLineRenderer", "setLines", args);
    }
}
