// Stand-in for Minecraft: net.minecraft.client.sounds.SoundEngine, written from the calls of this project; not the real class.
package net.minecraft.client.sounds;

public class SoundEngine {
}
