// Stand-in for Brigadier: com.mojang.brigadier.arguments.StringArgumentType, written from the calls of this project; not the real class.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A text argument: one word, or the rest of the line (greedy). */
public class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        if (greedy) {
            String rest = reader.getRemaining();
            // An empty rest throws here; Brigadier returns it as an empty string.
            if (rest.isEmpty()) {
                throw new CommandSyntaxException("Expected text", reader.getString(), reader.getCursor());
            }
            reader.setCursor(reader.getString().length());
            return rest;
        }
        int start = reader.getCursor();
        try {
            // Brigadier's word reading stops at a disallowed character without failing; this
            // throws instead.
            return reader.readWord();
        } catch (CommandSyntaxException e) {
            reader.setCursor(start);
            throw e;
        }
    }
}
