// Stand-in for Minecraft: net.minecraft.world.Containers, written from the calls of this project; not the real class.
package net.minecraft.world;

public class Containers {
}
