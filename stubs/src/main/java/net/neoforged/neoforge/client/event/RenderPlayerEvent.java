// Stand-in for NeoForge: net.neoforged.neoforge.client.event.RenderPlayerEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.client.event;

public class RenderPlayerEvent extends net.neoforged.bus.api.Event {
    public static class Post extends RenderPlayerEvent {
    }
}
