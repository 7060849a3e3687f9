// Stand-in for Minecraft: net.minecraft.world.InteractionHand, written from the calls of this project; not the real class.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
