// Stand-in for Minecraft: net.minecraft.core.SectionPos, written from the calls of this project; not the real class.
package net.minecraft.core;

public class SectionPos {
}
