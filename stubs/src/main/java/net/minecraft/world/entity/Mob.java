// Stand-in for Minecraft: net.minecraft.world.entity.Mob, written from the calls of this project; not the real class.
package net.minecraft.world.entity;

public class Mob extends net.minecraft.world.entity.LivingEntity {
    protected Mob(EntityType<? extends Mob> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
