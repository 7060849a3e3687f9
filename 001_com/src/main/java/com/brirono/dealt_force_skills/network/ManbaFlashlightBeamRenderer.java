/*
 * Forwards syncBeam and its arguments to a client visual class, named only as a string, through
 * ClientPacketBridge.invoke.
 */
package com.brirono.dealt_force_skills.network;

final class ManbaFlashlightBeamRenderer {
    static void syncBeam(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.visual.ManbaFlashlightBeamRenderer", "syncBeam", args);
    }
}
