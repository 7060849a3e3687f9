// Stand-in for Minecraft: net.minecraft.tags.TagKey, written from the calls of this project; not the real class.
package net.minecraft.tags;

public class TagKey<T> {
}
