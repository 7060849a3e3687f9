// Stand-in for NeoForge: net.neoforged.fml.ModContainer, written from the calls of this project; not the real class.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;

/** A loaded mod: its id, its mod bus and the extension points it registered. */
public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;
    private final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();

    private final String version;

    public ModContainer(String modId, IEventBus eventBus) {
        this(modId, eventBus, "0");
    }

    /** A mod of the given version, for example another mod that compat code checks the version of. */
    public ModContainer(String modId, IEventBus eventBus, String version) {
        this.version = version;
        this.modId = modId;
        this.eventBus = eventBus;
        ModList.get().add(this);
    }

    /** Both mods ship in one jar: a resource of the mod file is looked up on the class path. */
    public net.neoforged.neoforgespi.language.IModInfo getModInfo() {
        net.neoforged.neoforgespi.locating.IModFile file = parts -> {
            java.net.URL url = ModContainer.class.getClassLoader().getResource(String.join("/", parts));
            if (url == null) return null;
            try {
                java.net.URI uri = url.toURI();
                if (!"jar".equals(uri.getScheme())) return java.nio.file.Paths.get(uri);
                try {
                    return java.nio.file.FileSystems.getFileSystem(uri).provider().getPath(uri);
                } catch (java.nio.file.FileSystemNotFoundException notOpen) {
                    return java.nio.file.FileSystems.newFileSystem(uri, Map.of()).provider().getPath(uri);
                }
            } catch (java.net.URISyntaxException | java.io.IOException e) {
                return null;
            }
        };
        return new net.neoforged.neoforgespi.language.IModInfo() {
            @Override public String getModId() { return modId; }
            @Override public net.neoforged.neoforgespi.language.IModFileInfo getOwningFile() { return () -> file; }
            @Override public org.apache.maven.artifact.versioning.ArtifactVersion getVersion() {
                return new org.apache.maven.artifact.versioning.DefaultArtifactVersion(version);
            }
        };
    }

    public String getModId() { return modId; }

    public IEventBus getEventBus() { return eventBus; }

    public <T> void registerExtensionPoint(Class<T> point, T extension) {
        extensionPoints.put(point, () -> extension);
    }
}
