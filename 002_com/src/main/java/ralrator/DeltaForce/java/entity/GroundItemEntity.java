package ralrator.DeltaForce.java.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The custom ground drop: an entity that holds one item stack. It can be picked by the crosshair, so
 * the ground item overlay can show the stack the player looks at.
 */
public class GroundItemEntity extends Entity {
    private static final EntityDataAccessor<ItemStack> DATA_ITEM = SynchedEntityData.defineId(GroundItemEntity.class, EntityDataSerializers.ITEM_STACK);
    private ItemStack item = ItemStack.EMPTY;

    public GroundItemEntity(EntityType<? extends GroundItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemStack getItem() {
        return entityData.get(DATA_ITEM);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_ITEM, ItemStack.EMPTY);
    }

    /** The stack is the drop's saved state, under "Item"; an entity loaded from its data gets it back. */
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (!item.isEmpty()) tag.put("Item", item.save(registryAccess()));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        item = tag.contains("Item") ? ItemStack.parseOptional(registryAccess(), tag.getCompound("Item")) : ItemStack.EMPTY;
        entityData.set(DATA_ITEM, item);
    }

    @Override
    public boolean isPickable() {
        return true;
    }
}
