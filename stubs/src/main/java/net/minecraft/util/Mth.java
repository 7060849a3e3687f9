// Stand-in for Minecraft: net.minecraft.util.Mth, written from the calls of this project; not the real class.
package net.minecraft.util;

public class Mth {
}
