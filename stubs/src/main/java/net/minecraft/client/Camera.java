// Stand-in for Minecraft: net.minecraft.client.Camera, written from the calls of this project; not the real class.
package net.minecraft.client;

import org.joml.Quaternionf;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Where the view is: a position and a rotation. */
public class Camera {
    private Vec3 position = Vec3.ZERO;
    private final Quaternionf rotation = new Quaternionf();

    /** Places the camera at the entity's eyes, turned by its yaw and pitch. */
    public void setup(Entity entity) {
        this.position = entity.getEyePosition();
        this.rotation.rotationYXZ((float) Math.toRadians(-entity.getYRot()), (float) Math.toRadians(entity.getXRot()), 0.0F);
    }

    public Vec3 getPosition() { return position; }
    public Quaternionf rotation() { return rotation; }
}
