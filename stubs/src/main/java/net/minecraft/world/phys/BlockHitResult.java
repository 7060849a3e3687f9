// Stand-in for Minecraft: net.minecraft.world.phys.BlockHitResult, written from the calls of this project; not the real class.
package net.minecraft.world.phys;

public class BlockHitResult extends net.minecraft.world.phys.HitResult {
}
