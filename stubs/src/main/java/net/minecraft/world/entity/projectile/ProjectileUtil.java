// Stand-in for Minecraft: net.minecraft.world.entity.projectile.ProjectileUtil, written from the calls of this project; not the real class.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class ProjectileUtil {
    /**
     * The nearest entity in the search box (other than the shooter, passing the filter) whose box the
     * segment from-to passes through, within the squared distance; null when none.
     */
    public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 from, Vec3 to, AABB searchBox,
                                                     Predicate<Entity> filter, double maxDistanceSqr) {
        double best = maxDistanceSqr;
        EntityHitResult result = null;
        for (Entity entity : shooter.level().getEntities(shooter, searchBox, filter)) {
            Optional<Vec3> hit = entity.getBoundingBox().clip(from, to);
            if (hit.isEmpty()) continue;
            double dist = from.distanceToSqr(hit.get());
            if (dist < best || result == null && dist == 0.0) {
                best = dist;
                result = new EntityHitResult(entity, hit.get());
            }
        }
        return result;
    }
}
