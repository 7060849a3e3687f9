// Stand-in for NeoForge: net.neoforged.neoforge.client.event.RegisterGuiLayersEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.client.event;

public class RegisterGuiLayersEvent extends net.neoforged.bus.api.Event {
}
