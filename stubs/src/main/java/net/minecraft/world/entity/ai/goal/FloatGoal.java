// Stand-in for Minecraft: net.minecraft.world.entity.ai.goal.FloatGoal, written from the calls of this project; not the real class.
package net.minecraft.world.entity.ai.goal;

public class FloatGoal {
}
