// Stand-in for Minecraft: net.minecraft.world.InteractionResultHolder, written from the calls of this project; not the real class.
package net.minecraft.world;

public class InteractionResultHolder<T> {
}
