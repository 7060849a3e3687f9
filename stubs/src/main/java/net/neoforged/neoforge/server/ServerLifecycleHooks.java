// Stand-in for NeoForge: net.neoforged.neoforge.server.ServerLifecycleHooks, written from the calls of this project; not the real class.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

/** Holds the running server; set when the server starts (see ServerStartingEvent). */
public class ServerLifecycleHooks {
    private static volatile MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() { return currentServer; }

    public static void handleServerAboutToStart(MinecraftServer server) { currentServer = server; }
}
