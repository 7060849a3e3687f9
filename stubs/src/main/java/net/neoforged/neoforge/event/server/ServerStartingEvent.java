// Stand-in for NeoForge: net.neoforged.neoforge.event.server.ServerStartingEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStartingEvent extends net.neoforged.bus.api.Event {
    private final MinecraftServer server;

    public ServerStartingEvent(MinecraftServer server) {
        this.server = server;
        // From the starting event on, ServerLifecycleHooks.getCurrentServer() answers this server.
        net.neoforged.neoforge.server.ServerLifecycleHooks.handleServerAboutToStart(server);
    }

    public MinecraftServer getServer() { return server; }
}
