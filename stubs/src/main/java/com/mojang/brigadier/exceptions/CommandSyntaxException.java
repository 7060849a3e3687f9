// Stand-in for Brigadier: com.mojang.brigadier.exceptions.CommandSyntaxException, written from the calls of this project; not the real class.
package com.mojang.brigadier.exceptions;

/** A command line that does not parse, or a command that refuses its source. The message says why and where. */
public class CommandSyntaxException extends Exception {
    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.rawMessage = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The message, and the input with ">>" marking the fault when the place is known. */
    @Override
    public String getMessage() {
        if (input == null || cursor < 0) return rawMessage;
        int at = Math.min(cursor, input.length());
        return rawMessage + ": " + input.substring(0, at) + ">>" + input.substring(at);
    }
}
