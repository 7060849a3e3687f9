// Stand-in for Minecraft: net.minecraft.world.level.GameRules, written from the calls of this project; not the real class.
package net.minecraft.world.level;

public class GameRules {
}
