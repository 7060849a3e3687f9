// Stand-in for Minecraft: net.minecraft.sounds.SoundSource, written from the calls of this project; not the real class.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS, PLAYERS
}
