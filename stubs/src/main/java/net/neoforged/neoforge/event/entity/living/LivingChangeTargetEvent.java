// Stand-in for NeoForge: net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.event.entity.living;

public class LivingChangeTargetEvent extends net.neoforged.bus.api.Event {
}
