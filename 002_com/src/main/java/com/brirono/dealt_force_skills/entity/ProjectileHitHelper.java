/*
 * Finds what a projectile will strike during one step of movement. A block clip from start to
 * start plus motion runs first, and its hit point then caps the entity search, so an entity behind
 * a wall is not reported.
 */
package com.brirono.dealt_force_skills.entity;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The class is package-private and has a private constructor, so it serves only as a static helper
 * for this package.
 */
final class ProjectileHitHelper {
    private ProjectileHitHelper() {
    }

    /**
     * 沿速度方向做线段检测；实体检测止于首个方块命中点，命中实体时优先返回实体结果。
     */
    static HitResult getHitResultOnMoveVector(Projectile projectile, Predicate<Entity> targetFilter) {
        Vec3 start = projectile.m_20182_();
        Vec3 motion = projectile.m_20184_();
        Vec3 end = start.m_82549_(motion);
        HitResult blockHit = projectile.f_19853_.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        // On a block miss the entity search runs to the full end point; on a hit it stops where
        // the block was struck.
        Vec3 entityEnd = blockHit.m_6662_() == HitResult.Type.MISS ? end : blockHit.m_82450_();
        // The search box is the bounding box stretched along the motion and grown by 1.0 on every
        // side, and targetFilter decides which entities may be hit.
        EntityHitResult entityHit = ProjectileUtil.m_37304_(projectile.f_19853_, projectile, start, entityEnd, projectile.m_20191_().m_82369_(motion).m_82400_(1.0), targetFilter);
        return entityHit != null ? entityHit : blockHit;
    }
}
