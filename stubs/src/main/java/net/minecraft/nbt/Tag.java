// Stand-in for Minecraft: net.minecraft.nbt.Tag, written from the calls of this project; not the real class.
package net.minecraft.nbt;

/** An NBT value. Its id says which kind it is; copy() is deep; toString() is the SNBT text TagParser reads back. */
public interface Tag {
    int TAG_BYTE = 1;
    int TAG_SHORT = 2;
    int TAG_INT = 3;
    int TAG_LONG = 4;
    int TAG_FLOAT = 5;
    int TAG_DOUBLE = 6;
    int TAG_STRING = 8;
    int TAG_LIST = 9;
    int TAG_COMPOUND = 10;
    int TAG_INT_ARRAY = 11;
    /** What contains(key, 99) matches: any number. */
    int TAG_ANY_NUMERIC = 99;

    byte getId();

    Tag copy();

    String getAsString();
}
