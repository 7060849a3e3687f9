// Stand-in for Minecraft: net.minecraft.core.NonNullList, written from the calls of this project; not the real class.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/** A list that holds no nulls: a growable one (create) or a fixed-size one filled with a default (withSize). */
public class NonNullList<T> extends AbstractList<T> {
    private final List<T> list;

    private NonNullList(List<T> list) {
        this.list = list;
    }

    public static <E> NonNullList<E> create() {
        return new NonNullList<>(new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        Objects.requireNonNull(defaultValue);
        Object[] values = new Object[size];
        Arrays.fill(values, defaultValue);
        return new NonNullList<>(Arrays.asList((E[]) values));
    }

    @Override
    public T get(int index) { return list.get(index); }

    @Override
    public T set(int index, T value) { return list.set(index, Objects.requireNonNull(value)); }

    @Override
    public void add(int index, T value) { list.add(index, Objects.requireNonNull(value)); }

    @Override
    public T remove(int index) { return list.remove(index); }

    @Override
    public int size() { return list.size(); }
}
