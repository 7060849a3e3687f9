// Stand-in for Minecraft: net.minecraft.world.entity.Mob, written from the calls of this project; not the real class.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

/** A living entity with goals, a target, navigation and a look control. */
public class Mob extends net.minecraft.world.entity.LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    private final PathNavigation navigation;
    private final LookControl lookControl;
    private LivingEntity target;
    private boolean noAi;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, net.minecraft.world.level.Level level) {
        super(type, level);
        this.navigation = new PathNavigation(this);
        this.lookControl = new LookControl(this);
        if (level != null && !level.isClientSide) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.FOLLOW_RANGE, 16.0).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ATTACK_DAMAGE).add(Attributes.ARMOR).add(Attributes.KNOCKBACK_RESISTANCE);
    }

    protected void registerGoals() {
    }

    public PathNavigation getNavigation() { return navigation; }
    public LookControl getLookControl() { return lookControl; }
    public LivingEntity getTarget() { return target; }

    /** Posts LivingChangeTargetEvent; a cancelled change keeps the current target. */
    public void setTarget(LivingEntity newTarget) {
        if (newTarget == target) return;
        LivingChangeTargetEvent event = NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(this, newTarget));
        if (event.isCanceled()) return;
        this.target = event.getNewAboutToBeSetTarget();
    }

    /** Nothing solid where the mob would stand. */
    public boolean checkSpawnObstruction(net.minecraft.world.level.Level level) {
        return level.noCollision(this, getBoundingBox());
    }

    /** Spawn-time setup; these mobs need none, so the group data passes through. */
    public net.minecraft.world.entity.SpawnGroupData finalizeSpawn(net.minecraft.world.level.Level level, net.minecraft.world.DifficultyInstance difficulty,
                                                                   MobSpawnType spawnType, net.minecraft.world.entity.SpawnGroupData spawnGroupData) {
        return spawnGroupData;
    }

    public void setNoAi(boolean noAi) { this.noAi = noAi; }
    public void setPersistenceRequired() { persistenceRequired = true; }

    /** Reach: the mob's box grown by 0.8281 sideways touches the target's box. */
    public boolean isWithinMeleeAttackRange(LivingEntity target) {
        return getBoundingBox().inflate(0.8281, 0.0, 0.8281).intersects(target.getBoundingBox());
    }

    /** Hits the target with the mob's attack damage. */
    public boolean doHurtTarget(Entity entity) {
        boolean hurt = entity.hurt(damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
        if (hurt) setLastHurtMob(entity);
        return hurt;
    }

    @Override
    public void tick() {
        super.tick();
        if (level != null && !level.isClientSide && !noAi && isAlive()) {
            targetSelector.tick();
            goalSelector.tick();
            navigation.tick();
        }
    }
}
