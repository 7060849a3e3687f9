// Stand-in for Minecraft: net.minecraft.world.inventory.InventoryMenu, written from the calls of this project; not the real class.
package net.minecraft.world.inventory;

/** The player's own inventory view, open whenever no other container is. */
public class InventoryMenu extends AbstractContainerMenu {
}
