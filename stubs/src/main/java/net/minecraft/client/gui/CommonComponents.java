// Stand-in for Minecraft: net.minecraft.client.gui.CommonComponents, written from the calls of this project; not the real class.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class CommonComponents {
    public static final Component GUI_DONE = Component.translatable("gui.done");
    public static final Component GUI_CANCEL = Component.translatable("gui.cancel");
}
