// Stand-in for Minecraft: net.minecraft.nbt.CompoundTag, written from the calls of this project; not the real class.
package net.minecraft.nbt;

public class CompoundTag extends net.minecraft.nbt.Tag {
}
