// Stand-in for Minecraft: net.minecraft.world.level.block.state.BlockState, written from the calls of this project; not the real class.
package net.minecraft.world.level.block.state;

public class BlockState {
}
