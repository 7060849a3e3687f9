// Stand-in for NeoForge: net.neoforged.neoforge.event.tick.EntityTickEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.event.tick;

public class EntityTickEvent extends net.neoforged.bus.api.Event {
    public static class Post extends EntityTickEvent {
    }
}
