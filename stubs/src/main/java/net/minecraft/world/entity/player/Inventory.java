// Stand-in for Minecraft: net.minecraft.world.entity.player.Inventory, written from the calls of this project; not the real class.
package net.minecraft.world.entity.player;

public class Inventory {
}
