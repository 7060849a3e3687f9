// Stand-in for Minecraft: net.minecraft.client.gui.GuiGraphics, written from the calls of this project; not the real class.
package net.minecraft.client.gui;

public class GuiGraphics {
}
