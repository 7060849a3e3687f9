// Stand-in for Minecraft: net.minecraft.world.InteractionResult, written from the calls of this project; not the real class.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL;
}
