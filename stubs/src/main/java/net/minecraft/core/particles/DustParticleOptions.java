// Stand-in for Minecraft: net.minecraft.core.particles.DustParticleOptions, written from the calls of this project; not the real class.
package net.minecraft.core.particles;

import org.joml.Vector3f;

/** A coloured dust particle of a given size. */
public class DustParticleOptions extends ParticleOptions {
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = color;
        this.scale = scale;
    }
}
