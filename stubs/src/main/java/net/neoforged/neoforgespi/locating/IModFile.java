// Stand-in for NeoForge: net.neoforged.neoforgespi.locating.IModFile, written from the calls of this project; not the real class.
package net.neoforged.neoforgespi.locating;

import java.nio.file.Path;

public interface IModFile {
    /** The path of a resource inside the mod file, or null when the file holds none there. */
    Path findResource(String... pathName);
}
