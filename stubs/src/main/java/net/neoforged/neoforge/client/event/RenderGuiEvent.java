// Stand-in for NeoForge: net.neoforged.neoforge.client.event.RenderGuiEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.client.event;

public class RenderGuiEvent extends net.neoforged.bus.api.Event {
    public static class Post extends RenderGuiEvent {
    }
}
