// Stand-in for Minecraft: net.minecraft.client.gui.screens.inventory.ContainerScreen, written from the calls of this project; not the real class.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;

/** The screen of a chest-like container. */
public class ContainerScreen extends AbstractContainerScreen {
    public ContainerScreen(Component title) {
        super(title);
    }
}
