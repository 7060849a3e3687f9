// Stand-in for Brigadier: com.mojang.brigadier.context.CommandContext, written from the calls of this project; not the real class.
package com.mojang.brigadier.context;

import java.util.Map;

/** The source running a command and the argument values parsed from its line, by name. */
public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments;

    public CommandContext(S source, String input, Map<String, Object> arguments) {
        this.source = source;
        this.input = input;
        this.arguments = arguments;
    }

    public S getSource() { return source; }

    public <V> V getArgument(String name, Class<V> type) {
        Object value = arguments.get(name);
        if (value == null) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        if (type.isInstance(value)) return type.cast(value);
        // Boxed/primitive pairs (int.class for an Integer value).
        if (type.isPrimitive()) {
            @SuppressWarnings("unchecked") V v = (V) value;
            return v;
        }
        throw new IllegalArgumentException("Argument '" + name + "' is " + value.getClass().getSimpleName()
                + ", not " + type.getSimpleName());
    }
}
