// Stand-in for NeoForge: net.neoforged.neoforge.event.entity.player.PlayerXpEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.event.entity.player;

public class PlayerXpEvent extends net.neoforged.bus.api.Event {
    public static class XpChange extends PlayerXpEvent {
    }
}
