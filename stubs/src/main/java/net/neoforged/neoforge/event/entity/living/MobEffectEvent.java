// Stand-in for NeoForge: net.neoforged.neoforge.event.entity.living.MobEffectEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.event.entity.living;

public class MobEffectEvent extends net.neoforged.bus.api.Event {
    public static class Added extends MobEffectEvent {
    }
    public static class Applicable extends MobEffectEvent {
        public static class Result {
        }
    }
    public static class Remove extends MobEffectEvent {
    }
}
