// Stand-in for Minecraft: net.minecraft.world.phys.HitResult, written from the calls of this project; not the real class.
package net.minecraft.world.phys;

/** Where a ray or a moving thing hit. */
public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    public Vec3 getLocation() { return location; }

    public abstract Type getType();

    public enum Type {
        MISS, BLOCK, ENTITY
    }
}
