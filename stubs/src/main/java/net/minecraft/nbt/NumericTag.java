// Stand-in for Minecraft's numeric NBT values (byte, short, int, long, float, double, int array); not a real class.
package net.minecraft.nbt;

import java.util.Arrays;

/** A number of one NBT kind (byte, short, int, long, float, double), or an int array. */
final class NumericTag implements Tag {
    private final byte id;
    private final Object value;

    NumericTag(int id, Object value) {
        this.id = (byte) id;
        this.value = value;
    }

    @Override
    public byte getId() { return id; }

    @Override
    public Tag copy() { return value instanceof int[] a ? new NumericTag(id, a.clone()) : this; }

    Number number() { return value instanceof Number n ? n : 0; }

    int[] ints() { return value instanceof int[] a ? a : new int[0]; }

    @Override
    public String getAsString() { return value instanceof int[] a ? Arrays.toString(a) : String.valueOf(value); }

    /** SNBT: 1b, 2s, 3, 4L, 5.0f, 6.0d, [I;1,2]. */
    @Override
    public String toString() {
        return switch (id) {
            case TAG_BYTE -> value + "b";
            case TAG_SHORT -> value + "s";
            case TAG_LONG -> value + "L";
            case TAG_FLOAT -> value + "f";
            case TAG_DOUBLE -> value + "d";
            case TAG_INT_ARRAY -> {
                StringBuilder sb = new StringBuilder("[I;");
                int[] a = ints();
                for (int i = 0; i < a.length; i++) sb.append(i > 0 ? "," : "").append(a[i]);
                yield sb.append(']').toString();
            }
            default -> String.valueOf(value);
        };
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumericTag t && t.id == id
                && (value instanceof int[] a ? Arrays.equals(a, t.ints()) : value.equals(t.value));
    }

    @Override
    public int hashCode() { return value instanceof int[] a ? Arrays.hashCode(a) : value.hashCode(); }
}
