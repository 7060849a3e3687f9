// Stand-in for Brigadier: com.mojang.brigadier.StringReader, written from the calls of this project; not the real class.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A cursor over the command line that the argument types read their values from. */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }
    public String getRemaining() { return string.substring(cursor); }

    /** A word: letters, digits and _ - . + (no spaces, no quotes). */
    public static boolean isWordChar(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                || c == '_' || c == '-' || c == '.' || c == '+';
    }

    /** Reads up to the next space; the token must be a word. */
    public String readWord() throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && peek() != ' ') {
            if (!isWordChar(peek())) {
                throw new CommandSyntaxException("Invalid character '" + peek() + "' in word", string, cursor);
            }
            skip();
        }
        if (cursor == start) {
            throw new CommandSyntaxException("Expected a word", string, cursor);
        }
        return string.substring(start, cursor);
    }

    /** Reads up to the next space, whatever it holds (numbers are checked by their argument type). */
    public String readToken() {
        int start = cursor;
        while (canRead() && peek() != ' ') skip();
        return string.substring(start, cursor);
    }
}
