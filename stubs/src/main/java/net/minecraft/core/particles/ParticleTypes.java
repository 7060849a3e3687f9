// Stand-in for Minecraft: net.minecraft.core.particles.ParticleTypes, written from the calls of this project; not the real class.
package net.minecraft.core.particles;

public class ParticleTypes {
}
