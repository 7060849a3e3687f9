// Stand-in for Minecraft: net.minecraft.sounds.SoundEvent, written from the calls of this project; not the real class.
package net.minecraft.sounds;

public class SoundEvent {
}
