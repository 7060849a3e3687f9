// Stand-in for NeoForge: net.neoforged.neoforge.event.RegisterCommandsEvent, written from the calls of this project; not the real class.
package net.neoforged.neoforge.event;

public class RegisterCommandsEvent extends net.neoforged.bus.api.Event {
}
