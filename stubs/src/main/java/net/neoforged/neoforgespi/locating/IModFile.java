// Stand-in for NeoForge: net.neoforged.neoforgespi.locating.IModFile, written from the calls of this project; not the real class.
package net.neoforged.neoforgespi.locating;

public interface IModFile {
}
