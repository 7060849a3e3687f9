// Stand-in for Minecraft: net.minecraft.world.item.ArmorItem, written from the calls of this project; not the real class.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

/** An item worn in one armor slot. */
public class ArmorItem extends net.minecraft.world.item.Item {
    private final EquipmentSlot slot;

    public ArmorItem(EquipmentSlot slot, Properties properties) {
        super(properties.stacksTo(1));
        this.slot = slot;
    }

    public EquipmentSlot getEquipmentSlot() { return slot; }
}
