package ralrator.DeltaForce.java.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The custom ground drop: an entity that holds one item stack. It can be picked by the crosshair, so
 * the ground item overlay can show the stack the player looks at.
 */
public class GroundItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;

    public GroundItemEntity(EntityType<? extends GroundItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemStack getItem() {
        return item;
    }

    @Override
    public boolean isPickable() {
        return true;
    }
}
