// Stand-in for Minecraft: net.minecraft.client.gui.screens.DeathScreen, written from the calls of this project; not the real class.
package net.minecraft.client.gui.screens;

public class DeathScreen extends net.minecraft.client.gui.screens.Screen {
}
