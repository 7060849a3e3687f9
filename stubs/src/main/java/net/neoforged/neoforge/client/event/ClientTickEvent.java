// Stand-in for NeoForge: net.neoforged.neoforge.client.event.ClientTickEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** Posted once per client tick; Post after the tick's work. */
public abstract class ClientTickEvent extends Event {
    public static class Post extends ClientTickEvent {
    }
}
