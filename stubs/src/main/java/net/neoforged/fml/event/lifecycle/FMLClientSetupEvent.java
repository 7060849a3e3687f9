// Stand-in for NeoForge: net.neoforged.fml.event.lifecycle.FMLClientSetupEvent, written from the calls of this project; not the real class.
package net.neoforged.fml.event.lifecycle;

/** Posted on each mod bus after common setup, on the client only. */
public class FMLClientSetupEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
