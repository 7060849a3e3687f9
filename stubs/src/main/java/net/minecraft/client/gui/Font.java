// Stand-in for Minecraft: net.minecraft.client.gui.Font, written from the calls of this project; not the real class.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** A fixed-width font: every character (formatting codes aside) is CHAR_WIDTH wide, a line 9 high. */
public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        if (text == null) return 0;
        int n = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) { i++; continue; }
            if (Character.isLowSurrogate(c)) continue;
            n++;
        }
        return n * CHAR_WIDTH;
    }

    public int width(Component text) { return text == null ? 0 : width(text.getString()); }

    /** The longest start of the text that fits in the width. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            String next = sb + new String(Character.toChars(cp));
            if (width(next) > maxWidth) break;
            sb.appendCodePoint(cp);
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    /** Wraps the text into lines no wider than maxWidth, breaking at spaces where it can and at newlines. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String rest = paragraph;
            while (width(rest) > maxWidth && maxWidth > 0) {
                String head = plainSubstrByWidth(rest, maxWidth);
                if (head.isEmpty()) head = rest.substring(0, Character.charCount(rest.codePointAt(0)));
                int space = head.lastIndexOf(' ');
                if (space > 0 && head.length() < rest.length()) head = head.substring(0, space);
                lines.add(FormattedCharSequence.forward(head, text.getStyle()));
                rest = rest.substring(head.length());
                if (rest.startsWith(" ")) rest = rest.substring(1);
            }
            lines.add(FormattedCharSequence.forward(rest, text.getStyle()));
        }
        return lines;
    }

    /** Draws text into a world-space buffer: nothing is drawn; returns the x after the text. */
    public int drawInBatch(String text, float x, float y, int color, boolean shadow, Matrix4f pose,
                           MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLight) {
        return (int) x + width(text);
    }

    public enum DisplayMode {
        SEE_THROUGH
    }
}
