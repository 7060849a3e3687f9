/*
 * Common-side forwarder for the character selection screens and their sync. Each method hands its
 * arguments to ClientPacketBridge.invoke, together with the client class name and method name as
 * strings, so this package refers to client code only by name. The two openReselectionScreen
 * overloads target the same method name, one with the free-change flag and one without.
 */
package com.brirono.dealt_force_skills.network;

final class ClientCharacterSelectionState {
    static void openReselectionScreen(boolean freeChangeAvailable) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientCharacterSelectionState", "openReselectionScreen", freeChangeAvailable);
    }

    static void openReselectionScreen() {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientCharacterSelectionState", "openReselectionScreen");
    }

    static void openSelectionScreen() {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientCharacterSelectionState", "openSelectionScreen");
    }

    static void syncCharacterAvailability(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientCharacterSelectionState", "syncCharacterAvailability", args);
    }

    static void syncSelectedCharacter(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientCharacterSelectionState", "syncSelectedCharacter", args);
    }

    static void syncSelectionCatalog(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientCharacterSelectionState", "syncSelectionCatalog", args);
    }
}
