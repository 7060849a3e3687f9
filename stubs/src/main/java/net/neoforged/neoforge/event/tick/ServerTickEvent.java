// Stand-in for NeoForge: net.neoforged.neoforge.event.tick.ServerTickEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.event.tick;

public class ServerTickEvent extends net.neoforged.bus.api.Event {
    public static class Post extends ServerTickEvent {
    }
}
