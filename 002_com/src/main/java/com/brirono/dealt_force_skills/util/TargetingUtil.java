package com.brirono.dealt_force_skills.util;

import com.brirono.dealt_force_skills.team.DealtTeamManager;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;

/** Who a player's skills may hit. */
public final class TargetingUtil {
    private TargetingUtil() {
    }

    /**
     * A living target other than the owner and the owner's squad mates, and other than animals
     * tamed by either. Players in spectator or creative mode are never targets.
     */
    public static boolean isHostileLivingFor(Player owner, Entity target) {
        if (owner == null || !(target instanceof LivingEntity living) || !living.isAlive()
                || DealtTeamManager.isSelfOrTeammate(owner, living)) {
            return false;
        }
        if (living instanceof Player player && (player.isSpectator() || player.isCreative())) {
            return false;
        }
        if (living instanceof TamableAnimal animal && animal.getOwnerUUID() != null) {
            return !animal.getOwnerUUID().equals(owner.getUUID())
                    && !(animal.getOwner() instanceof Player tamer && DealtTeamManager.areTeammates(owner, tamer));
        }
        return true;
    }
}
