// Stand-in for Minecraft: net.minecraft.client.gui.components.Tooltip, written from the calls of this project; not the real class.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** The text a widget shows when the mouse is over it. */
public final class Tooltip {
    private final Component message;

    private Tooltip(Component message) {
        this.message = message;
    }

    public static Tooltip create(Component message) {
        return new Tooltip(message);
    }

    public Component message() { return message; }
}
