// Stand-in for Minecraft: net.minecraft.world.level.block.entity.BlockEntity, written from the calls of this project; not the real class.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
