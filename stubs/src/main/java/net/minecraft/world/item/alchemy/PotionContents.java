// Stand-in for Minecraft: net.minecraft.world.item.alchemy.PotionContents, written from the calls of this project; not the real class.
package net.minecraft.world.item.alchemy;

public class PotionContents {
}
