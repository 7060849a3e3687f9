// Stand-in for Minecraft: net.minecraft.nbt.StringTag, written from the calls of this project; not the real class.
package net.minecraft.nbt;

public class StringTag {
}
