// Stand-in for Minecraft: net.minecraft.world.WorldlyContainer, written from the calls of this project; not the real class.
package net.minecraft.world;

public class WorldlyContainer extends net.minecraft.world.level.block.entity.BlockEntity {
}
