// Stand-in for Minecraft: net.minecraft.world.entity.EquipmentSlot, written from the calls of this project; not the real class.
package net.minecraft.world.entity;

public class EquipmentSlot {
}
