// Stand-in for Minecraft: net.minecraft.client.gui.screens.PauseScreen, written from the calls of this project; not the real class.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    public PauseScreen(boolean showPauseMenu) {
        super(Component.translatable("menu.game"));
    }
}
