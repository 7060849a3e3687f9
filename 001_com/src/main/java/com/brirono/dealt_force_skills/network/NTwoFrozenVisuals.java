/*
 * Forwards syncFrozenVisual and its arguments to a client visual class, named only as a string,
 * through ClientPacketBridge.invoke.
 */
package com.brirono.dealt_force_skills.network;

final class NTwoFrozenVisuals {
    static void syncFrozenVisual(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.visual.NTwoFrozenVisuals", "syncFrozenVisual", args);
    }
}
