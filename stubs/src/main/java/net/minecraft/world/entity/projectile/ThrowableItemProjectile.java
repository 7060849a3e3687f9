// Stand-in for Minecraft: net.minecraft.world.entity.projectile.ThrowableItemProjectile, written from the calls of this project; not the real class.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A throwable shown as an item stack; without one set it shows its default item. */
public abstract class ThrowableItemProjectile extends ThrowableProjectile implements ItemSupplier {
    private ItemStack item;

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    public void setItem(ItemStack stack) { this.item = stack; }

    protected abstract Item getDefaultItem();

    @Override
    public ItemStack getItem() { return item != null ? item : new ItemStack(getDefaultItem()); }
}
