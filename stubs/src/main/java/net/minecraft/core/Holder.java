// Stand-in for Minecraft: net.minecraft.core.Holder, written from the calls of this project; not the real class.
package net.minecraft.core;

public class Holder<T> {
    public static class Reference<T> {
    }
}
