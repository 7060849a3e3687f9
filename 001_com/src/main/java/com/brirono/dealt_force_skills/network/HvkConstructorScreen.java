/*
 * Forwards open, updateDetail and updateRecipes to the client screen HvkConstructorScreen through
 * ClientPacketBridge.invoke. Each method passes its argument array unchanged. The class and method
 * are given only as strings, so a client-side rename is not checked at compile time.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class HvkConstructorScreen {
    static void open(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.screen.HvkConstructorScreen", "open", args);
    }

    static void updateDetail(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.screen.HvkConstructorScreen", "updateDetail", args);
    }

    static void updateRecipes(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.screen.HvkConstructorScreen", "updateRecipes", args);
    }
}
