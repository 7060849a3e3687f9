// Stand-in for Minecraft: net.minecraft.core.QuartPos, written from the calls of this project; not the real class.
package net.minecraft.core;

/** Biome cells are 4 x 4 x 4 blocks ("quarts"). */
public final class QuartPos {
    private QuartPos() {
    }

    public static int fromBlock(int block) { return block >> 2; }
    public static int toBlock(int quart) { return quart << 2; }
}
