// Stand-in for Minecraft: net.minecraft.world.entity.item.ItemEntity, written from the calls of this project; not the real class.
package net.minecraft.world.entity.item;

public class ItemEntity extends net.minecraft.world.entity.Entity {
    public ItemEntity(net.minecraft.world.entity.EntityType<? extends ItemEntity> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
