// Stand-in for NeoForge: net.neoforged.neoforge.client.event.ClientTickEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.client.event;

public class ClientTickEvent extends net.neoforged.bus.api.Event {
    public static class Post extends ClientTickEvent {
    }
}
