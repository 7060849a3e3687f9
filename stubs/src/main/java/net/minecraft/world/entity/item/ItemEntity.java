// Stand-in for Minecraft: net.minecraft.world.entity.item.ItemEntity, written from the calls of this project; not the real class.
package net.minecraft.world.entity.item;

public class ItemEntity extends net.minecraft.world.entity.Entity {
    private net.minecraft.world.item.ItemStack item = net.minecraft.world.item.ItemStack.EMPTY;

    /** A dropped stack lying at the given position. */
    public ItemEntity(net.minecraft.world.level.Level level, double x, double y, double z, net.minecraft.world.item.ItemStack stack) {
        super(null, level);
        setPos(x, y, z);
        this.item = stack;
    }

    public net.minecraft.world.item.ItemStack getItem() { return item; }
}
