// Stand-in for Minecraft: net.minecraft.core.Direction, written from the calls of this project; not the real class.
package net.minecraft.core;

public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST;
}
