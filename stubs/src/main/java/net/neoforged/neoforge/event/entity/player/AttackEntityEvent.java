// Stand-in for NeoForge: net.neoforged.neoforge.event.entity.player.AttackEntityEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.event.entity.player;

public class AttackEntityEvent extends net.neoforged.bus.api.Event {
}
