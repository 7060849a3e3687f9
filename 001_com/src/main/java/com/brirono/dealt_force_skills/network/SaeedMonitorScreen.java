package com.brirono.dealt_force_skills.network;

/**
 * Forwards to the client screen by name so this class holds no direct client reference.
 */
final class SaeedMonitorScreen {
    /**
     * The arguments are passed to ClientPacketBridge.invoke unchanged; nothing is checked here.
     */
    static void open(Object... args) {
        ClientPacketBridge.invoke(
                "com.brirono.dealt_force_skills.client.screen.SaeedMonitorScreen",
                "open",
                args);
    }
}
