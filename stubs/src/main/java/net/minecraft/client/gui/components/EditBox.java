// Stand-in for Minecraft: net.minecraft.client.gui.components.EditBox, written from the calls of this project; not the real class.
package net.minecraft.client.gui.components;

public class EditBox {
}
