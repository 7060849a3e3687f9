// Stand-in for Minecraft: net.minecraft.world.level.storage.DimensionDataStorage, written from the calls of this project; not the real class.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * A level's saved data by name, kept in the level's data folder as NAME.snbt. Data is made on first
 * use, or read back from its file; save() writes the file of each dirty entry.
 */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path folder;

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            Path file = folder.resolve(name + ".snbt");
            try {
                data = Files.exists(file) ? factory.deserializer().apply(TagParser.parseTag(Files.readString(file)), new HolderLookup.Provider())
                        : factory.constructor().get();
            } catch (IOException | CommandSyntaxException e) {
                throw new IllegalStateException("Cannot read saved data " + file, e);
            }
            cache.put(name, data);
        }
        return (T) data;
    }

    /** Writes each dirty entry to its file; it is clean afterwards. */
    public void save() {
        for (Map.Entry<String, SavedData> entry : cache.entrySet()) {
            if (!entry.getValue().isDirty()) continue;
            try {
                Files.createDirectories(folder);
                Files.writeString(folder.resolve(entry.getKey() + ".snbt"), entry.getValue().save(new CompoundTag(), new HolderLookup.Provider()).toString());
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write saved data " + entry.getKey(), e);
            }
            entry.getValue().setDirty(false);
        }
    }
}
