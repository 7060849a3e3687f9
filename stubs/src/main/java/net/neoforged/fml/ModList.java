// Stand-in for NeoForge: net.neoforged.fml.ModList, written from the calls of this project; not the real class.
package net.neoforged.fml;

public class ModList {
}
