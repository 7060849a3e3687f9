// Stand-in for Minecraft: net.minecraft.client.resources.sounds.SoundInstance, written from the calls of this project; not the real class.
package net.minecraft.client.resources.sounds;

public class SoundInstance {
    public static class Attenuation {
    }
}
