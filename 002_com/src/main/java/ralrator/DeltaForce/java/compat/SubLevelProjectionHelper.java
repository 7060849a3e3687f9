package ralrator.DeltaForce.java.compat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Maps positions inside a sub-level (a plot grid kept apart from the world) to world coordinates, so
 * markers point at what the player sees. No sub-level mod is present in this build, so every
 * position already is a world position: the projection is the identity and no sub-level holds a
 * block entity.
 */
public final class SubLevelProjectionHelper {
    private SubLevelProjectionHelper() {
    }

    public static Vec3 projectToGlobal(Level level, Vec3 pos) {
        return pos;
    }

    public static BlockPos projectToGlobal(Level level, BlockPos pos) {
        return pos;
    }

    /** The block entity a sub-level keeps at the position; null, since there is no sub-level. */
    public static BlockEntity getBlockEntityFromSubLevel(Level level, BlockPos pos) {
        return null;
    }

    /** The world box of the block at the position: the one-block cube there. */
    public static AABB projectBlockAABBToGlobal(Level level, BlockPos pos) {
        return new AABB(pos);
    }
}
