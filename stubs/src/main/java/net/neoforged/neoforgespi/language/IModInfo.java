// Stand-in for NeoForge: net.neoforged.neoforgespi.language.IModInfo, written from the calls of this project; not the real class.
package net.neoforged.neoforgespi.language;

public interface IModInfo {
    String getModId();

    IModFileInfo getOwningFile();

    /** The mod's version, compared in Maven artifact order. */
    org.apache.maven.artifact.versioning.ArtifactVersion getVersion();
}
