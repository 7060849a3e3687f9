package ralrator.DeltaForce.java.entity;

import net.minecraft.nbt.CompoundTag;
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

    /** The stack is the drop's saved state, under "Item"; an entity loaded from its data gets it back. */
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (!item.isEmpty()) tag.put("Item", item.save(registryAccess()));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        item = tag.contains("Item") ? ItemStack.parseOptional(registryAccess(), tag.getCompound("Item")) : ItemStack.EMPTY;
    }

    @Override
    public boolean isPickable() {
        return true;
    }
}
