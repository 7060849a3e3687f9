// Stand-in for NeoForge: net.neoforged.neoforge.client.event.RenderGuiLayerEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.client.event;

public class RenderGuiLayerEvent extends net.neoforged.bus.api.Event {
    public static class Post extends RenderGuiLayerEvent {
    }
}
