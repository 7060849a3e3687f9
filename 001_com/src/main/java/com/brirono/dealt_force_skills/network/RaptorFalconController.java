/*
 * Forwards start and stop, each with its arguments, to one client class named only as a string, by
 * calling ClientPacketBridge.invoke with that class name and the method name.
 */
package com.brirono.dealt_force_skills.network;

final class RaptorFalconController {
    static void start(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.RaptorFalconController", "start", args);
    }

    static void stop(Object... args) {
        ClientPacketBridge.invoke("com.brirono.dealt_force_skills.client.RaptorFalconController", "stop", args);
    }
}
