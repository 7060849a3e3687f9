/*
 * Keeps an insertion-ordered table of screen entries keyed by id, filled through register and read
 * back as a snapshot list through getAll. Registering an id that is already present leaves the
 * first entry in place.
 */
package ralrator.DeltaForce.java.client.screen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Client-side registry for screen entries.
 */
public final class ClientScreenRegistry {

    private static final Map<String, Entry> ENTRIES = new LinkedHashMap<>();

    private ClientScreenRegistry() {
    }

    public static void register(
        String id,
        Component displayName,
        Class<?> screenClass,
        List<LayoutEntry> defaultElements
    ) {
        ENTRIES.putIfAbsent(id, new Entry(id, displayName, screenClass, defaultElements));
    }

    public static List<Entry> getAll() {
        // Copies the values in registration order into a new list before wrapping it, so a list
        // already returned does not change when more entries are registered later.
        return Collections.unmodifiableList(new ArrayList<>(ENTRIES.values()));
    }

    public record Entry(
        String id,
        Component displayName,
        Class<?> screenClass,
        List<LayoutEntry> defaultElements
    ) {
        public boolean hasScreenClass() {
            // False both for a null class and for any class that does not extend Screen.
            return screenClass != null && Screen.class.isAssignableFrom(screenClass);
        }
    }
}
