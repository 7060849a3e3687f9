// Stand-in for NeoForge: net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.event.entity.living;

public class LivingEntityUseItemEvent extends net.neoforged.bus.api.Event {
    public static class Tick extends LivingEntityUseItemEvent {
    }
}
