// Stand-in for Minecraft: net.minecraft.client.gui.screens.inventory.InventoryScreen, written from the calls of this project; not the real class.
package net.minecraft.client.gui.screens.inventory;

public class InventoryScreen extends net.minecraft.client.gui.screens.Screen {
}
