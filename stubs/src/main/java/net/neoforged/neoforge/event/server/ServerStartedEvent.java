// Stand-in for NeoForge: net.neoforged.neoforge.event.server.ServerStartedEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.event.server;

public class ServerStartedEvent extends net.neoforged.bus.api.Event {
}
