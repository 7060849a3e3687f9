/*
 * Forwards open calls to a client shop screen class that is named only by string.
 */
package com.brirono.dealt_force_skills.network;

/**
 * Holds no client type. The target class is passed to ClientPacketBridge as a fully qualified
 * name.
 */
final class UndeadShopScreen {
    static void open(Object... args) {
        ClientPacketBridge.invoke(
                "com.brirono.dealt_force_skills.client.screen.UndeadShopScreen",
                "open",
                args);
    }
}
