// Stand-in for Minecraft: net.minecraft.nbt.TagParser, written from the calls of this project; not the real class.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Reads the SNBT text that the tags' toString() writes: {k:v,...}, [..], [I;..], "text", 1b 2s 3 4L 5f 6d. */
public class TagParser {
    private final String s;
    private int pos;

    private TagParser(String s) {
        this.s = s;
    }

    public static CompoundTag parseTag(String text) throws CommandSyntaxException {
        TagParser parser = new TagParser(text);
        parser.skipSpace();
        if (!parser.canRead() || parser.peek() != '{') throw parser.error("Expected '{'");
        Tag tag = parser.readValue();
        parser.skipSpace();
        if (parser.canRead()) throw parser.error("Unexpected trailing data");
        return (CompoundTag) tag;
    }

    private boolean canRead() { return pos < s.length(); }
    private char peek() { return s.charAt(pos); }

    private void skipSpace() {
        while (canRead() && Character.isWhitespace(peek())) pos++;
    }

    private CommandSyntaxException error(String message) {
        return new CommandSyntaxException(message, s, pos);
    }

    private void expect(char c) throws CommandSyntaxException {
        skipSpace();
        if (!canRead() || peek() != c) throw error("Expected '" + c + "'");
        pos++;
    }

    private Tag readValue() throws CommandSyntaxException {
        skipSpace();
        if (!canRead()) throw error("Expected value");
        char c = peek();
        if (c == '{') return readCompound();
        if (c == '[') return readList();
        if (c == '"' || c == '\'') return StringTag.valueOf(readQuoted());
        return readPrimitive(readUnquoted());
    }

    private CompoundTag readCompound() throws CommandSyntaxException {
        expect('{');
        CompoundTag tag = new CompoundTag();
        skipSpace();
        while (canRead() && peek() != '}') {
            skipSpace();
            String key = canRead() && (peek() == '"' || peek() == '\'') ? readQuoted() : readUnquoted();
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            tag.put(key, readValue());
            skipSpace();
            if (canRead() && peek() == ',') pos++;
            else break;
            skipSpace();
        }
        expect('}');
        return tag;
    }

    private Tag readList() throws CommandSyntaxException {
        expect('[');
        skipSpace();
        // Only int arrays are recognised here; a [B; or [L; prefix falls through to the plain-list
        // path and ends in an error, while Minecraft also reads byte and long arrays.
        if (s.startsWith("I;", pos)) {
            pos += 2;
            List<Integer> ints = new ArrayList<>();
            skipSpace();
            while (canRead() && peek() != ']') {
                Tag t = readValue();
                if (!(t instanceof NumericTag n) || n.getId() != Tag.TAG_INT) throw error("Expected int in int array");
                ints.add(n.number().intValue());
                skipSpace();
                if (canRead() && peek() == ',') pos++;
                else break;
                skipSpace();
            }
            expect(']');
            return new NumericTag(Tag.TAG_INT_ARRAY, ints.stream().mapToInt(Integer::intValue).toArray());
        }
        ListTag list = new ListTag();
        while (canRead() && peek() != ']') {
            if (!list.add(readValue())) throw error("Mixed list element types");
            skipSpace();
            if (canRead() && peek() == ',') pos++;
            else break;
            skipSpace();
        }
        expect(']');
        return list;
    }

    private String readQuoted() throws CommandSyntaxException {
        char quote = peek();
        pos++;
        StringBuilder sb = new StringBuilder();
        while (canRead()) {
            char c = s.charAt(pos++);
            if (c == '\\' && canRead()) {
                sb.append(s.charAt(pos++));
            } else if (c == quote) {
                return sb.toString();
            } else {
                sb.append(c);
            }
        }
        throw error("Unclosed quoted string");
    }

    private String readUnquoted() {
        int start = pos;
        while (canRead() && String.valueOf(peek()).matches("[A-Za-z0-9._+-]")) pos++;
        return s.substring(start, pos);
    }

    private Tag readPrimitive(String token) throws CommandSyntaxException {
        if (token.isEmpty()) throw error("Expected value");
        try {
            char last = Character.toLowerCase(token.charAt(token.length() - 1));
            String body = token.substring(0, token.length() - 1);
            if (token.matches("[-+]?\\d+")) return new NumericTag(Tag.TAG_INT, Integer.parseInt(token));
            if (last == 'b' && body.matches("[-+]?\\d+")) return new NumericTag(Tag.TAG_BYTE, Byte.parseByte(body));
            if (last == 's' && body.matches("[-+]?\\d+")) return new NumericTag(Tag.TAG_SHORT, Short.parseShort(body));
            if (last == 'l' && body.matches("[-+]?\\d+")) return new NumericTag(Tag.TAG_LONG, Long.parseLong(body));
            if (last == 'f' && body.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?")) return new NumericTag(Tag.TAG_FLOAT, Float.parseFloat(body));
            if (last == 'd' && body.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?")) return new NumericTag(Tag.TAG_DOUBLE, Double.parseDouble(body));
            if (token.matches("[-+]?(\\d+\\.\\d*|\\.\\d+)([eE][-+]?\\d+)?")) return new NumericTag(Tag.TAG_DOUBLE, Double.parseDouble(token));
        } catch (NumberFormatException e) {
            throw error("Invalid number '" + token + "'");
        }
        // Matched case-sensitively, so TRUE stays a string, whereas Minecraft accepts true and
        // false in any case.
        if (token.equals("true")) return new NumericTag(Tag.TAG_BYTE, (byte) 1);
        if (token.equals("false")) return new NumericTag(Tag.TAG_BYTE, (byte) 0);
        return StringTag.valueOf(token);
    }
}
