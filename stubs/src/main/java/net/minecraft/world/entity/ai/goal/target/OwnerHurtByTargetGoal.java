// Stand-in for Minecraft: net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal, written from the calls of this project; not the real class.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

/** A tamed animal targets whatever last hurt its owner, once per new hit. */
public class OwnerHurtByTargetGoal extends TargetGoal {
    private final TamableAnimal tameAnimal;
    private int timestamp;

    public OwnerHurtByTargetGoal(TamableAnimal tameAnimal) {
        super(tameAnimal);
        this.tameAnimal = tameAnimal;
    }

    @Override
    public boolean canUse() {
        LivingEntity owner = tameAnimal.getOwner();
        if (!tameAnimal.isTame() || owner == null) return false;
        LivingEntity attacker = owner.getLastHurtByMob();
        return owner.getLastHurtByMobTimestamp() != timestamp && canAttack(attacker);
    }

    @Override
    public void start() {
        LivingEntity owner = tameAnimal.getOwner();
        if (owner != null) {
            targetMob = owner.getLastHurtByMob();
            timestamp = owner.getLastHurtByMobTimestamp();
        }
        super.start();
    }
}
