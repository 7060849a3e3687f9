// Stand-in for Minecraft: net.minecraft.client.gui.screens.ChatScreen, written from the calls of this project; not the real class.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    public ChatScreen(String initial) {
        super(Component.translatable("chat_screen.title"));
    }
}
