// Stand-in for Brigadier: com.mojang.brigadier.arguments.DoubleArgumentType, written from the calls of this project; not the real class.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A Double argument within [minimum, maximum]. */
public class DoubleArgumentType implements ArgumentType<Double> {
    private final double minimum;
    private final double maximum;

    private DoubleArgumentType(double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static DoubleArgumentType doubleArg(double min, double max) {
        return new DoubleArgumentType(min, max);
    }

    /** A plain decimal number (no NaN, Infinity, exponent or hex forms). */
    private static double parseDouble(String token) {
        if (!token.matches("-?(\\d+\\.?\\d*|\\.\\d+)")) throw new NumberFormatException(token);
        return Double.parseDouble(token);
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    @Override
    public Double parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Takes the whole token up to the next space, where Brigadier reads only digits, '.' and
        // '-': "2.5x" fails here but gives 2.5 there, and the trailing x fails later.
        String token = reader.readToken();
        double value;
        try {
            value = parseDouble(token);
        } catch (NumberFormatException e) {
            reader.setCursor(start);
            throw new CommandSyntaxException(token.isEmpty() ? "Expected Double" : "Invalid Double '" + token + "'",
                    reader.getString(), start);
        }
        if (value < minimum) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Double must not be less than " + minimum + ", found " + value,
                    reader.getString(), start);
        }
        if (value > maximum) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Double must not be more than " + maximum + ", found " + value,
                    reader.getString(), start);
        }
        return value;
    }
}
