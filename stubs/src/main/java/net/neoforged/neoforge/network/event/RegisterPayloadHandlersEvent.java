// Stand-in for NeoForge: net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.network.event;

import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Posted on each mod bus at start: the mod registers its payload types through a registrar. */
public class RegisterPayloadHandlersEvent extends net.neoforged.bus.api.Event implements IModBusEvent {
    public RegisterPayloadHandlersEvent() {
    }

    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar(version);
    }
}
