// Stand-in for NeoForge: net.neoforged.neoforge.client.event.RenderHandEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.client.event;

public class RenderHandEvent extends net.neoforged.bus.api.Event {
}
