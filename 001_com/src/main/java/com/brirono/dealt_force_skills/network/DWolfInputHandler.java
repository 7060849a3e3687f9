/*
 * Calls acceptSlide on the client package DWolfInputHandler through ClientPacketBridge, passing no
 * arguments.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class DWolfInputHandler {
    static void acceptSlide() {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.DWolfInputHandler", "acceptSlide");
    }
}
