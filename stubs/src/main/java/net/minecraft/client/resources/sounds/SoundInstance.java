// Stand-in for Minecraft: net.minecraft.client.resources.sounds.SoundInstance, written from the calls of this project; not the real class.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

/** A sound being played: its id, volume, pitch, whether it follows the listener, and how it fades. */
public interface SoundInstance {
    ResourceLocation getLocation();

    Sound getSound();

    float getVolume();

    float getPitch();

    boolean isRelative();

    Attenuation getAttenuation();

    enum Attenuation {
        LINEAR
    }
}
