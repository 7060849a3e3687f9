// Stand-in for NeoForge: net.neoforged.neoforge.client.event.ScreenEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.client.event;

public class ScreenEvent extends net.neoforged.bus.api.Event {
    public static class Opening extends ScreenEvent {
    }
    public static class Render extends ScreenEvent {
        public static class Post {
        }
    }
}
