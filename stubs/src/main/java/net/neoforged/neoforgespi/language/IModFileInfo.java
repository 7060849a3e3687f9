// Stand-in for NeoForge: net.neoforged.neoforgespi.language.IModFileInfo, written from the calls of this project; not the real class.
package net.neoforged.neoforgespi.language;

import net.neoforged.neoforgespi.locating.IModFile;

public interface IModFileInfo {
    IModFile getFile();
}
