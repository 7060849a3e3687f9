// Stand-in for Minecraft: net.minecraft.client.gui.screens.PauseScreen, written from the calls of this project; not the real class.
package net.minecraft.client.gui.screens;

public class PauseScreen extends net.minecraft.client.gui.screens.Screen {
}
