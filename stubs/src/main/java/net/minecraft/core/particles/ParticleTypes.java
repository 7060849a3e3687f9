// Stand-in for Minecraft: net.minecraft.core.particles.ParticleTypes, written from the calls of this project; not the real class.
package net.minecraft.core.particles;

/**
 * Every constant is a bare ParticleOptions with no type or registry entry, unlike Minecraft, where
 * these are registered SimpleParticleType instances.
 */
public class ParticleTypes {
    public static final ParticleOptions CAMPFIRE_COSY_SMOKE = new ParticleOptions();
    public static final ParticleOptions CLOUD = new ParticleOptions();
    public static final ParticleOptions ELECTRIC_SPARK = new ParticleOptions();
    public static final ParticleOptions ENCHANT = new ParticleOptions();
    public static final ParticleOptions END_ROD = new ParticleOptions();
    public static final ParticleOptions EXPLOSION = new ParticleOptions();
    public static final ParticleOptions EXPLOSION_EMITTER = new ParticleOptions();
    public static final ParticleOptions FLAME = new ParticleOptions();
    public static final ParticleOptions FLASH = new ParticleOptions();
    public static final ParticleOptions HAPPY_VILLAGER = new ParticleOptions();
    public static final ParticleOptions HEART = new ParticleOptions();
    public static final ParticleOptions REVERSE_PORTAL = new ParticleOptions();
    public static final ParticleOptions SMOKE = new ParticleOptions();
    public static final ParticleOptions SONIC_BOOM = new ParticleOptions();
    public static final ParticleOptions SOUL_FIRE_FLAME = new ParticleOptions();
    public static final ParticleOptions TOTEM_OF_UNDYING = new ParticleOptions();
}
