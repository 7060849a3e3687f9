// Stand-in for NeoForge: net.neoforged.neoforge.items.IItemHandlerModifiable, written from the calls of this project; not the real class.
package net.neoforged.neoforge.items;

public interface IItemHandlerModifiable {
}
