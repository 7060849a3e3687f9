// Stand-in for Minecraft: net.minecraft.network.chat.Style, written from the calls of this project; not the real class.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color, boolean bold, boolean underlined, ClickEvent clickEvent) {
    public static final Style EMPTY = new Style(null, false, false, null);

    public Style withUnderlined(boolean u) { return new Style(color, bold, u, clickEvent); }
    public Style withBold(boolean b) { return new Style(color, b, underlined, clickEvent); }
    public Style withColor(ChatFormatting c) { return new Style(c, bold, underlined, clickEvent); }
    public Style withClickEvent(ClickEvent e) { return new Style(color, bold, underlined, e); }

    public Style applyFormat(ChatFormatting f) {
        return switch (f) {
            case BOLD -> withBold(true);
            case UNDERLINE -> withUnderlined(true);
            default -> withColor(f);
        };
    }
}
