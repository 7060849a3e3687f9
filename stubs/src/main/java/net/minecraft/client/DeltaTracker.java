// Stand-in for Minecraft: net.minecraft.client.DeltaTracker, written from the calls of this project; not the real class.
package net.minecraft.client;

/** The fraction of a tick that has passed at the frame being drawn. */
@FunctionalInterface
public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
