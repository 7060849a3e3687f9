// Stand-in for NeoForge: net.neoforged.neoforge.event.entity.player.PlayerInteractEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.event.entity.player;

public class PlayerInteractEvent extends net.neoforged.bus.api.Event {
    public static class EntityInteract extends net.neoforged.neoforge.event.entity.player.PlayerInteractEvent {
    }
    public static class EntityInteractSpecific extends net.neoforged.neoforge.event.entity.player.PlayerInteractEvent {
    }
    public static class LeftClickBlock extends net.neoforged.neoforge.event.entity.player.PlayerInteractEvent {
    }
    public static class RightClickBlock extends net.neoforged.neoforge.event.entity.player.PlayerInteractEvent {
    }
    public static class RightClickItem extends net.neoforged.neoforge.event.entity.player.PlayerInteractEvent {
    }
}
