// Stand-in for NeoForge: net.neoforged.neoforge.common.NeoForgeMod, written from the calls of this project; not the real class.
package net.neoforged.neoforge.common;

public class NeoForgeMod {
}
