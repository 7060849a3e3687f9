// Stand-in for Minecraft: net.minecraft.world.damagesource.DamageSource, written from the calls of this project; not the real class.
package net.minecraft.world.damagesource;

public class DamageSource {
}
