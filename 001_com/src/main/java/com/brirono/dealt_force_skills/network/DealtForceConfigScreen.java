/*
 * Forwards acceptServerChunk and onApplyResult to DealtForceConfigScreen in the client screen
 * subpackage through ClientPacketBridge.invoke. Each passes its argument array unchanged, with the
 * target named only as strings.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class DealtForceConfigScreen {
    static void acceptServerChunk(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.screen.DealtForceConfigScreen", "acceptServerChunk", args);
    }

    static void onApplyResult(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.screen.DealtForceConfigScreen", "onApplyResult", args);
    }
}
