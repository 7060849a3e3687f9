/*
 * Forwards sync calls and their arguments to the client-side ClientCharacterSkinState through
 * ClientPacketBridge.invoke.
 */
package com.brirono.dealt_force_skills.network;

@SuppressWarnings("unused")
final class ClientCharacterSkinState {
    static void sync(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.character.ClientCharacterSkinState", "sync", args);
    }
}
