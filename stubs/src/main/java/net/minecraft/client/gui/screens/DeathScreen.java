// Stand-in for Minecraft: net.minecraft.client.gui.screens.DeathScreen, written from the calls of this project; not the real class.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class DeathScreen extends Screen {
    public DeathScreen(Component causeOfDeath, boolean hardcore) {
        super(Component.translatable("deathScreen.title"));
    }
}
