// Stand-in for Minecraft: net.minecraft.core.HolderLookup, written from the calls of this project; not the real class.
package net.minecraft.core;

public class HolderLookup {
    public static class Provider {
    }
}
