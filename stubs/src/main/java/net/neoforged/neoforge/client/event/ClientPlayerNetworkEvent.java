// Stand-in for NeoForge: net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.client.event;

public class ClientPlayerNetworkEvent extends net.neoforged.bus.api.Event {
    public static class LoggingIn extends ClientPlayerNetworkEvent {
    }
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
