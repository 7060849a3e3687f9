// Stand-in for Minecraft: net.minecraft.world.level.block.Block, written from the calls of this project; not the real class.
package net.minecraft.world.level.block;

public class Block {
}
