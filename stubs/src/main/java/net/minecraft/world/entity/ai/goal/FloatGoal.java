// Stand-in for Minecraft: net.minecraft.world.entity.ai.goal.FloatGoal, written from the calls of this project; not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

/** Keeps a mob swimming up while it is in water. */
public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.JUMP));
    }

    @Override
    public boolean canUse() { return mob.isInWater(); }

    @Override
    public void tick() {
        mob.setDeltaMovement(mob.getDeltaMovement().x, Math.max(mob.getDeltaMovement().y, 0.04), mob.getDeltaMovement().z);
    }
}
