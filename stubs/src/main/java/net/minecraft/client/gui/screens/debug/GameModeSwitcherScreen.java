// Stand-in for Minecraft: net.minecraft.client.gui.screens.debug.GameModeSwitcherScreen, written from the calls of this project; not the real class.
package net.minecraft.client.gui.screens.debug;

public class GameModeSwitcherScreen extends net.minecraft.client.gui.screens.Screen {
}
