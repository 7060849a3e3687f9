// Stand-in for NeoForge: net.neoforged.neoforge.client.event.InputEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.client.event;

public class InputEvent extends net.neoforged.bus.api.Event {
    public static class InteractionKeyMappingTriggered extends InputEvent {
    }
    public static class MouseButton extends InputEvent {
        public static class Pre {
        }
    }
}
