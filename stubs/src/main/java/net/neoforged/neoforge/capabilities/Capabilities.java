// Stand-in for NeoForge: net.neoforged.neoforge.capabilities.Capabilities, written from the calls of this project; not the real class.
package net.neoforged.neoforge.capabilities;

public class Capabilities {
    public static class ItemHandler {
    }
}
