/*
 * Forwards open and its arguments to a client screen class, named only by string, through
 * ClientPacketBridge.invoke.
 */
package com.brirono.dealt_force_skills.network;

final class LexNinjiaShopScreen {
    static void open(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.screen.LexNinjiaShopScreen", "open", args);
    }
}
