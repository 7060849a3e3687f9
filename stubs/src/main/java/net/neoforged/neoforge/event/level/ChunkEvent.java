// Stand-in for NeoForge: net.neoforged.neoforge.event.level.ChunkEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.event.level;

public class ChunkEvent extends net.neoforged.bus.api.Event {
    public static class Load extends ChunkEvent {
    }
    public static class Unload extends ChunkEvent {
    }
}
