// Stand-in for Minecraft: net.minecraft.world.entity.EntityDimensions, written from the calls of this project; not the real class.
package net.minecraft.world.entity;

/** Width and height of an entity's box, and its eye height. */
public record EntityDimensions(float width, float height, float eyeHeight) {
    public static EntityDimensions scalable(float width, float height) {
        return new EntityDimensions(width, height, height * 0.85F);
    }
}
