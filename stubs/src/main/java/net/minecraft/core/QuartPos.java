// Stand-in for Minecraft: net.minecraft.core.QuartPos, written from the calls of this project; not the real class.
package net.minecraft.core;

public class QuartPos {
}
