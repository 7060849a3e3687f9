// Stand-in for NeoForge: net.neoforged.neoforge.client.gui.IConfigScreenFactory, written from the calls of this project; not the real class.
package net.neoforged.neoforge.client.gui;

public interface IConfigScreenFactory {
}
