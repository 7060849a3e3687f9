// Stand-in for NeoForge: net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.client.event;

public class RegisterClientReloadListenersEvent extends net.neoforged.bus.api.Event {
}
