// Stand-in for NeoForge: net.neoforged.fml.ModList, written from the calls of this project; not the real class.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.neoforged.neoforgespi.language.IModInfo;

/** The loaded mods: every ModContainer adds itself when it is made. */
public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> containers = new LinkedHashMap<>();

    public static ModList get() { return INSTANCE; }

    synchronized void add(ModContainer container) { containers.put(container.getModId(), container); }

    public synchronized boolean isLoaded(String modId) { return containers.containsKey(modId); }

    public synchronized Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(containers.get(modId));
    }

    public synchronized List<IModInfo> getMods() {
        List<IModInfo> mods = new ArrayList<>();
        for (ModContainer container : containers.values()) mods.add(container.getModInfo());
        return mods;
    }
}
