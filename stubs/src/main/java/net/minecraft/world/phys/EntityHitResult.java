// Stand-in for Minecraft: net.minecraft.world.phys.EntityHitResult, written from the calls of this project; not the real class.
package net.minecraft.world.phys;

public class EntityHitResult extends net.minecraft.world.phys.HitResult {
}
