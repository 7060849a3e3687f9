// Stand-in for Minecraft: net.minecraft.nbt.StringTag, written from the calls of this project; not the real class.
package net.minecraft.nbt;

/** A text value. */
public final class StringTag implements Tag {
    private final String data;

    private StringTag(String data) {
        this.data = data;
    }

    public static StringTag valueOf(String data) {
        return new StringTag(data);
    }

    @Override
    public byte getId() { return TAG_STRING; }

    @Override
    public StringTag copy() { return this; }

    @Override
    public String getAsString() { return data; }

    /** The text quoted for SNBT, with \ and " escaped. */
    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    @Override
    public String toString() { return quote(data); }

    @Override
    public boolean equals(Object o) { return o instanceof StringTag t && t.data.equals(data); }

    @Override
    public int hashCode() { return data.hashCode(); }
}
