// Stand-in for Minecraft: net.minecraft.world.Container, written from the calls of this project; not the real class.
package net.minecraft.world;

public class Container extends net.minecraft.world.level.block.entity.BlockEntity {
}
