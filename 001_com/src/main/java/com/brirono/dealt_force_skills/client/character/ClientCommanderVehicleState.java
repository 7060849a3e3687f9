/*
 * Keeps a client-side record of which vehicle entities the server has reported as active, keyed by
 * entity id. sync adds or removes an entry, and each entry lapses 60 game ticks after its last
 * sync. isCommanderVehicle reads the table and drops stale entries as it finds them, and reset
 * clears everything.
 */
package com.brirono.dealt_force_skills.client.character;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

public final class ClientCommanderVehicleState {
    private static final long EXPIRY_TICKS = 60L;
    private static final Map<Integer, Entry> ACTIVE_VEHICLES = new HashMap<>();

    private ClientCommanderVehicleState() {
    }

    public static void sync(int entityId, UUID entityUuid, boolean active) {
        Minecraft minecraft = Minecraft.getInstance();
        if (!active || minecraft.level == null) {
            ACTIVE_VEHICLES.remove(entityId);
            return;
        }

        ACTIVE_VEHICLES.put(entityId, new Entry(entityUuid, minecraft.level.getGameTime() + EXPIRY_TICKS));
    }

    public static boolean isCommanderVehicle(Entity vehicle) {
        if (vehicle == null) {
            return false;
        }

        Entry entry = ACTIVE_VEHICLES.get(vehicle.getId());
        // The UUID check stops a reused numeric entity id from matching a different entity.
        if (entry == null || !entry.entityUuid().equals(vehicle.getUUID())) {
            return false;
        }

        // Example: an entry synced at game time 1000 expires at 1060. It still counts at 1060 and
        // is removed at 1061.
        if (vehicle.level().getGameTime() > entry.expiresAt()) {
            ACTIVE_VEHICLES.remove(vehicle.getId());
            return false;
        }

        return true;
    }

    public static void reset() {
        ACTIVE_VEHICLES.clear();
    }

    private record Entry(UUID entityUuid, long expiresAt) {
    }
}
