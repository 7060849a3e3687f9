// Stand-in for NeoForge: net.neoforged.neoforge.client.event.EntityRenderersEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.client.event;

public class EntityRenderersEvent extends net.neoforged.bus.api.Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
    }
}
