// Stand-in for Minecraft: net.minecraft.world.entity.ai.goal.Goal, written from the calls of this project; not the real class.
package net.minecraft.world.entity.ai.goal;

public class Goal {
}
