// Stand-in for Minecraft: net.minecraft.client.gui.screens.inventory.AbstractContainerScreen, written from the calls of this project; not the real class.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The screen of an open container menu: a chest, a furnace, the player's inventory. */
public abstract class AbstractContainerScreen extends Screen {
    protected AbstractContainerScreen(Component title) {
        super(title);
    }
}
