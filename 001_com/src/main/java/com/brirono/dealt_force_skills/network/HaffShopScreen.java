/*
 * Forwards open and updateCoins to the client screen HaffShopScreen through
 * ClientPacketBridge.invoke. Each passes its argument array as given, naming the target only by
 * strings.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class HaffShopScreen {
    static void open(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.screen.HaffShopScreen", "open", args);
    }

    static void updateCoins(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.screen.HaffShopScreen", "updateCoins", args);
    }
}
