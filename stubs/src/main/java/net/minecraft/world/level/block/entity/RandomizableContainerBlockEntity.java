// Stand-in for Minecraft: net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity, written from the calls of this project; not the real class.
package net.minecraft.world.level.block.entity;

public class RandomizableContainerBlockEntity extends net.minecraft.world.level.block.entity.BlockEntity {
}
