// Stand-in for Minecraft: net.minecraft.client.gui.screens.inventory.ContainerScreen, written from the calls of this project; not the real class.
package net.minecraft.client.gui.screens.inventory;

public class ContainerScreen extends net.minecraft.client.gui.screens.Screen {
}
