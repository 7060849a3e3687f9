// Stand-in for Minecraft: net.minecraft.client.gui.screens.debug.GameModeSwitcherScreen, written from the calls of this project; not the real class.
package net.minecraft.client.gui.screens.debug;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class GameModeSwitcherScreen extends Screen {
    public GameModeSwitcherScreen() {
        super(Component.empty());
    }
}
