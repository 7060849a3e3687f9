// Stand-in for Minecraft: net.minecraft.world.entity.projectile.Projectile, written from the calls of this project; not the real class.
package net.minecraft.world.entity.projectile;

public class Projectile {
}
