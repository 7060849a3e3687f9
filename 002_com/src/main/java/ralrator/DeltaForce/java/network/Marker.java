package ralrator.DeltaForce.java.network;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/**
 * A world marker placed by a player: its owner, the marked block, what was marked, the creation time
 * (milliseconds), and, by type, the marked entity's type, the container's position and the precise
 * point that was hit.
 */
public record Marker(UUID owner,
                     BlockPos position,
                     MarkerType type,
                     long createTime,
                     Optional<EntityType<?>> entityType,
                     Optional<BlockPos> containerPos,
                     Optional<Vec3> precisePosition) {
}
