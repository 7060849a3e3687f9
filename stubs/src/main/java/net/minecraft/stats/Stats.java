// Stand-in for Minecraft: net.minecraft.stats.Stats, written from the calls of this project; not the real class.
package net.minecraft.stats;

public class Stats {
}
