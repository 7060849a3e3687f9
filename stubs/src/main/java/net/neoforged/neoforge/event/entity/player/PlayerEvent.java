// Stand-in for NeoForge: net.neoforged.neoforge.event.entity.player.PlayerEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.event.entity.player;

public class PlayerEvent extends net.neoforged.bus.api.Event {
    public static class BreakSpeed extends PlayerEvent {
    }
    public static class Clone extends PlayerEvent {
    }
    public static class ItemCraftedEvent extends PlayerEvent {
    }
    public static class PlayerChangedDimensionEvent extends PlayerEvent {
    }
    public static class PlayerLoggedInEvent extends PlayerEvent {
    }
    public static class PlayerLoggedOutEvent extends PlayerEvent {
    }
    public static class PlayerRespawnEvent extends PlayerEvent {
    }
}
