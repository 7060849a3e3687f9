// Stand-in for Minecraft: net.minecraft.nbt.ListTag, written from the calls of this project; not the real class.
package net.minecraft.nbt;

public class ListTag extends net.minecraft.nbt.Tag {
}
