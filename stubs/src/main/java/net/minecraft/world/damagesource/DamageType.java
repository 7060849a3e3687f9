// Stand-in for Minecraft: net.minecraft.world.damagesource.DamageType, written from the calls of this project; not the real class.
package net.minecraft.world.damagesource;

/** A kind of damage: the id its death messages use and the hunger it costs. */
public record DamageType(String msgId, float exhaustion) {
}
