/*
 * Forwards open and its arguments to a client screen class, named only as a string, through
 * ClientPacketBridge.invoke.
 */
package com.brirono.dealt_force_skills.network;

final class HvkEnchantInfusionScreen {
    static void open(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.screen.HvkEnchantInfusionScreen", "open", args);
    }
}
