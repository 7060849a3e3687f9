// Stand-in for Minecraft: net.minecraft.core.component.DataComponentPatch, written from the calls of this project; not the real class.
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;

/** The components a stack carries beyond its item's defaults (here: all it carries), by kind. */
public final class DataComponentPatch {
    private final Map<DataComponentType<?>, Object> entries;

    public DataComponentPatch(Map<DataComponentType<?>, Object> entries) {
        this.entries = new LinkedHashMap<>(entries);
    }

    @Override
    public boolean equals(Object o) { return o instanceof DataComponentPatch other && other.entries.equals(entries); }

    @Override
    public int hashCode() { return entries.hashCode(); }

    @Override
    public String toString() { return entries.toString(); }
}
