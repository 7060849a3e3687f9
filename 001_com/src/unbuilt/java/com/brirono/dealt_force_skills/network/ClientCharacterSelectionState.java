/*
 * Relays five calls to the client character ClientCharacterSelectionState through
 * ClientPacketBridge.invoke. The two screen openers pass no arguments, while the three sync
 * methods hand on their argument arrays unchanged. The target class and method names are plain
 * strings, so they are not checked at compile time.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientCharacterSelectionState {
    /**
     * Passes only the class and method names to ClientPacketBridge, with no argument array.
     */
    static void openReselectionScreen() {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientCharacterSelectionState", "openReselectionScreen");
    }

    static void openSelectionScreen() {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientCharacterSelectionState", "openSelectionScreen");
    }

    /**
     * This and the two sync methods below forward whatever arguments they receive, in the same
     * order, without checking them.
     */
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
