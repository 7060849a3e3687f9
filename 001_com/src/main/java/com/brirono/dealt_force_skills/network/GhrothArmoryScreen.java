/*
 * Forwards open and updateCoins to the client screen GhrothArmoryScreen through
 * ClientPacketBridge.invoke. Both pass their argument arrays unchanged and name the target as
 * strings.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class GhrothArmoryScreen {
    static void open(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.screen.GhrothArmoryScreen", "open", args);
    }

    static void updateCoins(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.screen.GhrothArmoryScreen", "updateCoins", args);
    }
}
