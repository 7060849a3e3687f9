// Stand-in for Minecraft: net.minecraft.world.effect.MobEffect, written from the calls of this project; not the real class.
package net.minecraft.world.effect;

public class MobEffect {
}
