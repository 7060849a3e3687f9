// Stand-in for NeoForge: net.neoforged.neoforge.event.entity.EntityJoinLevelEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.event.entity;

public class EntityJoinLevelEvent extends net.neoforged.bus.api.Event {
}
