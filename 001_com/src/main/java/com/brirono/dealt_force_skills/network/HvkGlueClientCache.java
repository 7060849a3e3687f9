/*
 * Forwards replaceAll and its arguments to a client cache class, named only as a string, through
 * ClientPacketBridge.invoke.
 */
package com.brirono.dealt_force_skills.network;

final class HvkGlueClientCache {
    static void replaceAll(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.HvkGlueClientCache", "replaceAll", args);
    }
}
