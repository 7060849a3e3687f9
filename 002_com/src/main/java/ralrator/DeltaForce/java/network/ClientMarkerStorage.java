/*
 * Keeps the client's copy of markers keyed by owner UUID, so each owner has at most one marker and
 * a newer one replaces the older. updateMarkers swaps in the full list from the server, dropping
 * entries that are null or have no owner, and cleanExpired removes markers older than 30 seconds
 * by wall-clock time. The map is concurrent, so iterating getAllMarkers while entries change does
 * not throw.
 */
package ralrator.DeltaForce.java.network;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ClientMarkerStorage {
    private static final Map<UUID, Marker> MARKERS = new ConcurrentHashMap<>();
    /**
     * Lifetime in milliseconds, compared with createTime; a marker created at time t is removed by
     * the first cleanExpired call after t + 30000.
     */
    private static final long MARKER_LIFETIME = 30000L;

    public static void addMarker(Marker marker) {
        MARKERS.put(marker.owner(), marker);
    }

    public static void updateMarkers(Collection<Marker> markers) {
        MARKERS.clear();
        for (Marker marker : markers) {
            if (marker != null && marker.owner() != null) {
                MARKERS.put(marker.owner(), marker);
            }
        }
    }

    /**
     * Returns the live map view, so the caller sees later additions and removals.
     */
    public static Collection<Marker> getAllMarkers() {
        return MARKERS.values();
    }

    public static void clearAll() {
        MARKERS.clear();
    }

    public static void cleanExpired() {
        long now = System.currentTimeMillis();
        MARKERS.entrySet().removeIf(entry -> {
            long age = now - entry.getValue().createTime();
            return age > MARKER_LIFETIME;
        });
    }
}
