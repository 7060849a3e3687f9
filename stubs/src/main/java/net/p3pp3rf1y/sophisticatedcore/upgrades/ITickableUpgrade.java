// Stand-in for the net.p3pp3rf1y.sophisticatedcore mod API: net.p3pp3rf1y.sophisticatedcore.upgrades.ITickableUpgrade, written from the calls of this project; not the real class.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** An upgrade that works each tick of its storage: carried by an entity, or placed at a position. */
public interface ITickableUpgrade {
    void tick(Entity entity, Level level, BlockPos pos);

    /** The older form, with a living carrier. */
    void tick(LivingEntity entity, Level level, BlockPos pos);
}
