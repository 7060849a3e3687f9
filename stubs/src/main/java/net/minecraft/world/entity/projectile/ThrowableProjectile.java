// Stand-in for Minecraft: net.minecraft.world.entity.projectile.ThrowableProjectile, written from the calls of this project; not the real class.
package net.minecraft.world.entity.projectile;

import java.util.Comparator;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A projectile that flies each tick along its motion: the first block face or hittable entity on the way is hit,
 * then it moves on by its (possibly changed) motion, which is slowed by drag and pulled down by gravity.
 */
public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected double getDefaultGravity() { return 0.03; }

    public double getGravity() { return getDefaultGravity(); }

    @Override
    public void tick() {
        super.tick();
        HitResult hit = hitOnMoveVector();
        if (hit.getType() != HitResult.Type.MISS) onHit(hit);
        if (isRemoved()) return;
        Vec3 motion = getDeltaMovement();
        Vec3 next = position().add(motion);
        setDeltaMovement(motion.scale(isInWater() ? 0.8 : 0.99).add(0.0, -getGravity(), 0.0));
        setPos(next);
    }

    private HitResult hitOnMoveVector() {
        Vec3 from = position();
        Vec3 to = from.add(getDeltaMovement());
        HitResult block = level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        Vec3 end = block.getType() == HitResult.Type.MISS ? to : block.getLocation();
        Vec3 path = end.subtract(from);
        EntityHitResult entityHit = level().getEntitiesOfClass(Entity.class,
                        getBoundingBox().expandTowards(getDeltaMovement()).inflate(1.0), this::canHitEntity).stream()
                .map(e -> {
                    // The point on the path nearest the entity's box centre, tested against the box grown by 0.3.
                    double length = path.lengthSqr();
                    double t = length < 1.0E-9 ? 0.0 : Math.max(0.0, Math.min(1.0, e.getBoundingBox().getCenter().subtract(from).dot(path) / length));
                    Vec3 at = from.add(path.scale(t));
                    return e.getBoundingBox().inflate(0.3).contains(at) ? new EntityHitResult(e, at) : null;
                })
                .filter(java.util.Objects::nonNull)
                .min(Comparator.comparingDouble(h -> h.getLocation().distanceToSqr(from)))
                .orElse(null);
        return entityHit != null ? entityHit : block;
    }
}
