// Stand-in for Minecraft: net.minecraft.world.effect.MobEffectCategory, written from the calls of this project; not the real class.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL,
    HARMFUL,
    NEUTRAL
}
