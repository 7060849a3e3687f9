// Stand-in for NeoForge: net.neoforged.neoforge.client.event.RenderLevelStageEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.client.event;

public class RenderLevelStageEvent extends net.neoforged.bus.api.Event {
    public static class Stage extends RenderLevelStageEvent {
    }
}
