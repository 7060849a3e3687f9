/*
 * Relays syncLocalHelmetMode arguments unchanged to the client package HelmetVisionClient through
 * ClientPacketBridge.invoke.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class HelmetVisionClient {
    static void syncLocalHelmetMode(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.HelmetVisionClient", "syncLocalHelmetMode", args);
    }
}
