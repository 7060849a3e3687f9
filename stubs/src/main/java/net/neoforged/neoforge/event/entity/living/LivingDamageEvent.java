// Stand-in for NeoForge: net.neoforged.neoforge.event.entity.living.LivingDamageEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.event.entity.living;

public class LivingDamageEvent extends net.neoforged.bus.api.Event {
    public static class Pre extends LivingDamageEvent {
    }
}
