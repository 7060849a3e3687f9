/*
 * Forwards start and stop calls, with their arguments unchanged, to a client-side controller class
 * that is named only by string.
 */
package com.brirono.dealt_force_skills.network;

final class UluruMissileController {
    static void start(Object... args) {
        ClientPacketBridge.invoke(
                "com.brirono.dealt_force_skills.client.UluruMissileController",
                "start", args);
    }

    /**
     * Uses the same target class as start, but calls the method named stop.
     */
    static void stop(Object... args) {
        ClientPacketBridge.invoke(
                "com.brirono.dealt_force_skills.client.UluruMissileController",
                "stop", args);
    }
}
