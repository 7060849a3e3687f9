// Stand-in for Minecraft: net.minecraft.world.entity.projectile.ItemSupplier, written from the calls of this project; not the real class.
package net.minecraft.world.entity.projectile;

public interface ItemSupplier {
}
