/*
 * Keeps at most one marker per player UUID in static concurrent maps, alongside the time of that
 * player's last accepted marker creation. Callers can check a client request with validateRequest
 * or validatePosition, which rebuild it from server-side values or reject it, then store the
 * result with addMarker, which enforces a per-player cooldown. tick drops markers older than the
 * lifetime, and getAllMarkers exposes what is currently stored. removeMarker and clearAll reset
 * both maps together, so a player's cooldown does not outlive their marker.
 */
package ralrator.DeltaForce.java.network;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * Marker 数据管理器
 * <p>
 * 负责管理所有玩家的标记数据
 * </p>
 */
public class MarkerManager {
    
    /**
     * Keyed by player UUID, so a new accepted marker replaces that player's previous one.
     */
    private static final Map<UUID, Marker> MARKERS = new ConcurrentHashMap<>();
    /**
     * Only accepted additions update this stamp, so rejected calls do not extend the cooldown.
     */
    private static final Map<UUID, Long> LAST_CREATION_TIMES = new ConcurrentHashMap<>();

    // Markers expire after this lifetime so the server does not accumulate them forever.
    private static final long MARKER_LIFETIME = 30_000L;
    /**
     * With an accepted add at 1000 ms, a call at 1200 is rejected (200 < 250) and one at 1250 is
     * accepted.
     */
    private static final long CREATE_COOLDOWN_MS = 250L;
    /**
     * Compared as a square below, so the limit is 65536 squared blocks.
     */
    public static final double MAX_MARKER_DISTANCE = 256.0;
    
    /**
     * 添加标记
     */
    public static boolean addMarker(UUID player, Marker marker) {
        long now = System.currentTimeMillis();
        Long lastCreation = LAST_CREATION_TIMES.get(player);
        if (lastCreation != null && now - lastCreation < CREATE_COOLDOWN_MS) {
            return false;
        }
        LAST_CREATION_TIMES.put(player, now);
        MARKERS.put(player, marker);
        return true;
    }

    public static Optional<Marker> validateRequest(ServerPlayer player, Marker request) {
        if (request == null || request.type() == null || request.position() == null) {
            return Optional.empty();
        }

        var position = request.position();
        // Without a precise position, the block centre is used for the checks, but the returned
        // marker still has no precise position.
        var precise = request.precisePosition().orElse(Vec3.atCenterOf(position));
        // NaN makes every distance comparison below false, so a non-finite position would
        // otherwise pass both range checks.
        if (!isFinite(precise)) {
            return Optional.empty();
        }
        // Keep precise world position close to the selected block and the requesting
        // player, so a forged packet cannot place a marker far away.
        if (precise.distanceToSqr(Vec3.atCenterOf(position)) > 9.0) {
            return Optional.empty();
        }
        // The limit applies to the distance from the player's current position, not from the
        // block.
        if (precise.distanceToSqr(player.position()) > MAX_MARKER_DISTANCE * MAX_MARKER_DISTANCE) {
            return Optional.empty();
        }
        // The allowed height reaches 64 blocks past the build limits. With a level spanning -64 to
        // 320, Y values from -128 to 384 are allowed.
        if (position.getY() < player.serverLevel().getMinBuildHeight() - 64
                || position.getY() > player.serverLevel().getMaxBuildHeight() + 64
                || !player.serverLevel().getWorldBorder().isWithinBounds(position)) {
            return Optional.empty();
        }

        // The owner and creation time come from the server rather than the request. Entity and
        // container data are kept only for the matching marker type.
        return Optional.of(new Marker(
                player.getUUID(),
                position.immutable(),
                request.type(),
                System.currentTimeMillis(),
                request.type() == MarkerType.ENTITY ? request.entityType() : Optional.empty(),
                request.type() == MarkerType.CONTAINER ? request.containerPos().map(BlockPos::immutable) : Optional.empty(),
                request.precisePosition().map(pos -> new Vec3(pos.x, pos.y, pos.z))));
    }

    /**
     * Wraps a raw point as a POSITION marker so it goes through the same checks. For (10.7, 64.2,
     * -3.5), the block is (10, 64, -4) and its centre (10.5, 64.5, -3.5) is well inside 3 blocks.
     */
    public static Optional<Vec3> validatePosition(ServerPlayer player, Vec3 position) {
        if (player == null || position == null) {
            return Optional.empty();
        }
        var request = new Marker(
                player.getUUID(),
                BlockPos.containing(position),
                MarkerType.POSITION,
                System.currentTimeMillis(),
                Optional.empty(),
                Optional.empty(),
                Optional.of(position));
        return validateRequest(player, request).flatMap(Marker::precisePosition);
    }

    private static boolean isFinite(Vec3 pos) {
        return Double.isFinite(pos.x) && Double.isFinite(pos.y) && Double.isFinite(pos.z);
    }
    
    /**
     * 移除标记
     */
    public static void removeMarker(UUID player) {
        MARKERS.remove(player);
        LAST_CREATION_TIMES.remove(player);
    }
    
    /**
     * 获取所有标记
     */
    public static Collection<Marker> getAllMarkers() {
        return MARKERS.values();
    }
    
    /**
     * 移除过期的标记（30秒）
     * @return 如果有标记被移除返回 true
     */
    public static boolean tick() {
        long now = System.currentTimeMillis();
        // removeIf returns true if any elements were removed; markers with a future
        // creation time are dropped as well.
        return MARKERS.entrySet().removeIf(entry -> {
            long age = now - entry.getValue().createTime();
            return age < 0 || age > MARKER_LIFETIME;
        });
    }

    public static void clearAll() {
        MARKERS.clear();
        LAST_CREATION_TIMES.clear();
    }
}
