// Stand-in for NeoForge: net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent, written from the calls of this project; not the real class.
package net.neoforged.fml.event.lifecycle;

/** Posted on each mod bus after the registries are filled, on both sides. */
public class FMLCommonSetupEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
