// Stand-in for NeoForge: net.neoforged.fml.event.lifecycle.InterModProcessEvent, written from the calls of this project; not the real class.
package net.neoforged.fml.event.lifecycle;

/** Posted after InterModEnqueueEvent, once every mod has sent its messages: the time to read them. */
public class InterModProcessEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
}
