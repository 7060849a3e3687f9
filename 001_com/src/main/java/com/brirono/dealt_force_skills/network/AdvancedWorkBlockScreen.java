/*
 * Network code reaches the screen's open and update methods through ClientPacketBridge by
 * class-name string, so this package holds no direct type reference to that screen.
 */
package com.brirono.dealt_force_skills.network;

// Forwards calls to the client-only screen class by name
final class AdvancedWorkBlockScreen {
    private static final String CLASS_NAME = "com.brirono.dealt_force_skills.client.screen.AdvancedWorkBlockScreen";

    static void open(Object... arguments) {
        ClientPacketBridge.invoke(CLASS_NAME, "open", arguments);
    }

    static void update(Object... arguments) {
        ClientPacketBridge.invoke(CLASS_NAME, "update", arguments);
    }
}
