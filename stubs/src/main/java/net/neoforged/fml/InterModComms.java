// Stand-in for NeoForge: net.neoforged.fml.InterModComms, written from the calls of this project; not the real class.
package net.neoforged.fml;

public class InterModComms {
}
