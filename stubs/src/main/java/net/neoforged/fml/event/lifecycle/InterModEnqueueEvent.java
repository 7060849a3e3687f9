// Stand-in for NeoForge: net.neoforged.fml.event.lifecycle.InterModEnqueueEvent, written from the calls of this project; not the real class.
package net.neoforged.fml.event.lifecycle;

public class InterModEnqueueEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
