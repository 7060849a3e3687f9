// Stand-in for Minecraft: net.minecraft.network.chat.ClickEvent, written from the calls of this project; not the real class.
package net.minecraft.network.chat;

public record ClickEvent(Action action, String value) {
    public enum Action {
        COPY_TO_CLIPBOARD
    }

    public Action getAction() { return action; }

    public String getValue() { return value; }
}
