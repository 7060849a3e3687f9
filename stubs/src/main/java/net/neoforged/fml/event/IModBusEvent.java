// Stand-in for NeoForge: net.neoforged.fml.event.IModBusEvent, written from the calls of this project; not the real class.
package net.neoforged.fml.event;

/** Marks the events that are posted on a mod's own bus. */
public interface IModBusEvent {
}
