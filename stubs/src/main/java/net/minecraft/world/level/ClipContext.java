// Stand-in for Minecraft: net.minecraft.world.level.ClipContext, written from the calls of this project; not the real class.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A ray from one point to another, and what it stops at. */
public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    public Vec3 getFrom() { return from; }
    public Vec3 getTo() { return to; }

    /** Which block shapes stop the ray; only collision shapes here. */
    public enum Block {
        COLLIDER
    }

    /** Which fluids stop the ray; none here. */
    public enum Fluid {
        NONE
    }
}
