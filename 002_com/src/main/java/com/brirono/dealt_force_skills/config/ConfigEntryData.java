package com.brirono.dealt_force_skills.config;

import java.util.Locale;

/** One scalar config value as shown and edited by the settings screen and /df dfs. */
public record ConfigEntryData(ConfigFileId file, String path, Kind kind, String valueText, String comment) {
    /** Mirrors IConfigProvider.ConfigValueKind by name. */
    public enum Kind { BOOLEAN, INTEGER, LONG, FLOAT, DOUBLE, STRING, BUTTON }

    /** Parses text for the kind; throws an IllegalArgumentException (or NumberFormatException) when it does not fit. */
    public static Object parse(Kind kind, String text) {
        String trimmed = text.trim();
        return switch (kind) {
            case BOOLEAN -> switch (trimmed.toLowerCase(Locale.ROOT)) {
                case "true" -> Boolean.TRUE;
                case "false" -> Boolean.FALSE;
                default -> throw new IllegalArgumentException("not a boolean: " + text);
            };
            case INTEGER -> Integer.parseInt(trimmed);
            case LONG -> Long.parseLong(trimmed);
            case FLOAT -> Float.parseFloat(trimmed);
            case DOUBLE -> Double.parseDouble(trimmed);
            case STRING -> text;
            case BUTTON -> throw new IllegalArgumentException("a button holds no value");
        };
    }

    /** The kind of a stored value, or null for values that are no scalar (tables, lists). */
    static Kind kindOf(Object value) {
        if (value instanceof Boolean) return Kind.BOOLEAN;
        if (value instanceof Integer) return Kind.INTEGER;
        if (value instanceof Long) return Kind.LONG;
        if (value instanceof Float) return Kind.FLOAT;
        if (value instanceof Double) return Kind.DOUBLE;
        if (value instanceof String) return Kind.STRING;
        return null;
    }
}
