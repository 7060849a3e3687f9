// Stand-in for Minecraft: net.minecraft.util.FormattedCharSequence, written from the calls of this project; not the real class.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

/** A run of styled text, as a line that the font laid out. */
public final class FormattedCharSequence {
    private final String text;
    private final Style style;

    private FormattedCharSequence(String text, Style style) {
        this.text = text;
        this.style = style;
    }

    public static FormattedCharSequence forward(String text, Style style) {
        return new FormattedCharSequence(text, style);
    }

    /** The plain characters of the run. */
    public String text() { return text; }
}
