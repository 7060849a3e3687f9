// Stand-in for NeoForge: net.neoforged.neoforge.event.entity.living.LivingDropsEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.event.entity.living;

public class LivingDropsEvent extends net.neoforged.bus.api.Event {
}
