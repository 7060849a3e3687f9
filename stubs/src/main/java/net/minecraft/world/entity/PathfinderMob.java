// Stand-in for Minecraft: net.minecraft.world.entity.PathfinderMob, written from the calls of this project; not the real class.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A mob that walks to places. */
public class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
}
