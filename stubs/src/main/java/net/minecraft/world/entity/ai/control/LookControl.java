// Stand-in for Minecraft: net.minecraft.world.entity.ai.control.LookControl, written from the calls of this project; not the real class.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

/** Turns a mob's head towards a point. */
public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(double x, double y, double z) {
        double dx = x - mob.getX(), dy = y - mob.getEyeY(), dz = z - mob.getZ();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        mob.setYRot((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F);
        mob.setXRot((float) -(Math.atan2(dy, horizontal) * 180.0 / Math.PI));
    }
}
