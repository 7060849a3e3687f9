// Stand-in for Minecraft: net.minecraft.client.gui.components.Button, written from the calls of this project; not the real class.
package net.minecraft.client.gui.components;

public class Button {
}
