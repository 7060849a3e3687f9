// Stand-in for Minecraft: net.minecraft.world.level.block.Blocks, written from the calls of this project; not the real class.
package net.minecraft.world.level.block;

public class Blocks {
}
