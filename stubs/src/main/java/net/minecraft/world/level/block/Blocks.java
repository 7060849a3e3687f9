// Stand-in for Minecraft: net.minecraft.world.level.block.Blocks, written from the calls of this project; not the real class.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block AIR = new Block(false, 1.0F);
    public static final Block STONE = new Block();
    public static final Block GRASS_BLOCK = new Block();
    public static final Block CHEST = new ChestBlock();
    public static final Block END_STONE = new Block();
    public static final Block NETHERRACK = new Block();
}
