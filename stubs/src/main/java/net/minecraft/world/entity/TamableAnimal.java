// Stand-in for Minecraft: net.minecraft.world.entity.TamableAnimal, written from the calls of this project; not the real class.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** An animal that a player can tame; it knows its owner by UUID. */
public class TamableAnimal extends Animal {
    private boolean tame;
    private UUID ownerUUID;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public boolean isTame() { return tame; }
    public void setTame(boolean tame, boolean applyTamingSideEffects) { this.tame = tame; }
    public UUID getOwnerUUID() { return ownerUUID; }
    public void setOwnerUUID(UUID ownerUUID) { this.ownerUUID = ownerUUID; }

    public void tame(Player player) {
        setTame(true, true);
        setOwnerUUID(player.getUUID());
    }

    /** The owner while it is a living entity in this level, else null. */
    public LivingEntity getOwner() {
        if (ownerUUID == null || !(level instanceof ServerLevel serverLevel)) return null;
        return serverLevel.getEntity(ownerUUID) instanceof LivingEntity owner ? owner : null;
    }
}
