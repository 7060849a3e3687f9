// Stand-in for Minecraft: net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal, written from the calls of this project; not the real class.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

/** A tamed animal targets whatever its owner last hurt, once per new hit. */
public class OwnerHurtTargetGoal extends TargetGoal {
    private final TamableAnimal tameAnimal;
    private int timestamp;

    public OwnerHurtTargetGoal(TamableAnimal tameAnimal) {
        super(tameAnimal);
        this.tameAnimal = tameAnimal;
    }

    @Override
    public boolean canUse() {
        LivingEntity owner = tameAnimal.getOwner();
        if (!tameAnimal.isTame() || owner == null) return false;
        LivingEntity victim = owner.getLastHurtMob();
        return owner.getLastHurtMobTimestamp() != timestamp && canAttack(victim);
    }

    @Override
    public void start() {
        LivingEntity owner = tameAnimal.getOwner();
        if (owner != null) {
            targetMob = owner.getLastHurtMob();
            timestamp = owner.getLastHurtMobTimestamp();
        }
        super.start();
    }
}
