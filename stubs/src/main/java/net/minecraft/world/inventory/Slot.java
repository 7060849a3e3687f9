// Stand-in for Minecraft: net.minecraft.world.inventory.Slot, written from the calls of this project; not the real class.
package net.minecraft.world.inventory;

public class Slot {
}
