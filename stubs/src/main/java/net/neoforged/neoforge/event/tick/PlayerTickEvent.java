// Stand-in for NeoForge: net.neoforged.neoforge.event.tick.PlayerTickEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.event.tick;

public class PlayerTickEvent extends net.neoforged.bus.api.Event {
    public static class Post extends PlayerTickEvent {
    }
}
