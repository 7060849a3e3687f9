/*
 * Forwards update calls to a client-side manager class that is named only by string.
 */
package com.brirono.dealt_force_skills.network;

/**
 * The arguments are passed through unchanged, along with the target class name and method name.
 */
final class UluruGhostEntityManager {
    static void update(Object... args) {
        ClientPacketBridge.invoke(
                "com.brirono.dealt_force_skills.client.UluruGhostEntityManager",
                "update", args);
    }
}
