// Stand-in for Minecraft: net.minecraft.world.level.levelgen.Heightmap, written from the calls of this project; not the real class.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public static class Types {
    }
}
