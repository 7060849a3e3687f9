// Stand-in for Brigadier: com.mojang.brigadier.arguments.LongArgumentType, written from the calls of this project; not the real class.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A Long argument within [minimum, maximum]. */
public class LongArgumentType implements ArgumentType<Long> {
    private final long minimum;
    private final long maximum;

    private LongArgumentType(long minimum, long maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static LongArgumentType longArg(long min) {
        return new LongArgumentType(min, Long.MAX_VALUE);
    }

    public static long getLong(CommandContext<?> context, String name) {
        return context.getArgument(name, Long.class);
    }

    @Override
    public Long parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Takes the whole token up to the next space; Brigadier stops at the first character other
        // than a digit, '.' or '-', so "7s" fails here but yields 7 there.
        String token = reader.readToken();
        long value;
        try {
            value = Long.parseLong(token);
        } catch (NumberFormatException e) {
            reader.setCursor(start);
            throw new CommandSyntaxException(token.isEmpty() ? "Expected Long" : "Invalid Long '" + token + "'",
                    reader.getString(), start);
        }
        if (value < minimum) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Long must not be less than " + minimum + ", found " + value,
                    reader.getString(), start);
        }
        if (value > maximum) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Long must not be more than " + maximum + ", found " + value,
                    reader.getString(), start);
        }
        return value;
    }
}
