// Stand-in for Minecraft: net.minecraft.nbt.ListTag, written from the calls of this project; not the real class.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A list of NBT values of one kind (the kind of its first element). */
public class ListTag implements Tag, Iterable<Tag> {
    private final List<Tag> list = new ArrayList<>();

    @Override
    public byte getId() { return TAG_LIST; }

    /** The kind of the elements, or 0 while the list is empty. */
    public byte getElementType() { return list.isEmpty() ? 0 : list.get(0).getId(); }

    public int size() { return list.size(); }

    public boolean isEmpty() { return list.isEmpty(); }

    /** Adds the value if it is of the list's kind (any kind while empty); returns whether it was added. */
    public boolean add(Tag tag) {
        if (!list.isEmpty() && tag.getId() != getElementType()) return false;
        return list.add(tag);
    }

    public CompoundTag getCompound(int index) {
        if (index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag c) return c;
        return new CompoundTag();
    }

    public String getString(int index) {
        if (index >= 0 && index < list.size()) {
            Tag tag = list.get(index);
            return tag instanceof StringTag ? tag.getAsString() : tag.toString();
        }
        return "";
    }

    @Override
    public Iterator<Tag> iterator() { return list.iterator(); }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : list) copy.list.add(tag.copy());
        return copy;
    }

    @Override
    public String getAsString() { return toString(); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) sb.append(i > 0 ? "," : "").append(list.get(i));
        return sb.append(']').toString();
    }

    @Override
    public boolean equals(Object o) { return o instanceof ListTag t && t.list.equals(list); }

    @Override
    public int hashCode() { return list.hashCode(); }
}
