// Stand-in for Minecraft: net.minecraft.client.renderer.GameRenderer, written from the calls of this project; not the real class.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class GameRenderer {
    /** How far the player reaches blocks and entities. */
    private static final double BLOCK_REACH = 4.5;
    private static final double ENTITY_REACH = 3.0;

    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The camera, placed at the local player's eyes. */
    public Camera getMainCamera() {
        if (minecraft.player != null) mainCamera.setup(minecraft.player);
        return mainCamera;
    }

    /**
     * Sets what the crosshair points at (Minecraft.hitResult, crosshairPickEntity): the nearest pickable
     * entity within entity reach, if it is nearer than the block hit within block reach, else that block
     * (a miss when there is none).
     */
    public void pick(float partialTick) {
        Entity camera = minecraft.player;
        if (camera == null || minecraft.level == null) {
            minecraft.hitResult = null;
            minecraft.crosshairPickEntity = null;
            return;
        }
        HitResult block = camera.pick(BLOCK_REACH, partialTick, false);
        Vec3 eye = camera.getEyePosition();
        Vec3 look = camera.getLookAngle();
        double maxSqr = block.getType() == HitResult.Type.MISS ? ENTITY_REACH * ENTITY_REACH
                : Math.min(ENTITY_REACH * ENTITY_REACH, block.getLocation().distanceToSqr(eye));
        EntityHitResult entity = ProjectileUtil.getEntityHitResult(camera, eye, eye.add(look.scale(ENTITY_REACH)),
                camera.getBoundingBox().expandTowards(look.scale(ENTITY_REACH)).inflate(1.0),
                e -> !e.isSpectator() && e.isPickable(), maxSqr);
        if (entity != null) {
            minecraft.hitResult = entity;
            minecraft.crosshairPickEntity = entity.getEntity();
        } else {
            minecraft.hitResult = block;
            minecraft.crosshairPickEntity = null;
        }
    }
}
