// Stand-in for NeoForge: net.neoforged.neoforge.client.gui.VanillaGuiLayers, written from the calls of this project; not the real class.
package net.neoforged.neoforge.client.gui;

public class VanillaGuiLayers {
}
