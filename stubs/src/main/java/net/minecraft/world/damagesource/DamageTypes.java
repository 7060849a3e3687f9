// Stand-in for Minecraft: net.minecraft.world.damagesource.DamageTypes, written from the calls of this project; not the real class.
package net.minecraft.world.damagesource;

public class DamageTypes {
}
