// Stand-in for Minecraft: net.minecraft.world.entity.ai.navigation.PathNavigation, written from the calls of this project; not the real class.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/** Moves a mob towards a point or an entity in a straight line, at its movement speed times the modifier, per tick. */
public class PathNavigation {
    private final Mob mob;
    private Vec3 target;
    private Entity targetEntity;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(double x, double y, double z, double speedModifier) {
        this.target = new Vec3(x, y, z);
        this.targetEntity = null;
        this.speedModifier = speedModifier;
        return true;
    }

    public boolean moveTo(Entity entity, double speedModifier) {
        this.targetEntity = entity;
        this.target = entity.position();
        this.speedModifier = speedModifier;
        return true;
    }

    public void stop() {
        target = null;
        targetEntity = null;
    }

    public void tick() {
        if (targetEntity != null) {
            if (targetEntity.isRemoved()) { stop(); return; }
            target = targetEntity.position();
        }
        if (target == null) return;
        Vec3 offset = target.subtract(mob.position());
        double distance = offset.length();
        double step = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier;
        if (distance <= Math.max(step, 0.5)) {
            if (targetEntity == null) {
                mob.setPos(target);
                stop();
            }
            return;
        }
        mob.setPos(mob.position().add(offset.scale(step / distance)));
    }
}
