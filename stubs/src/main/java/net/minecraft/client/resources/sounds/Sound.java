// Stand-in for Minecraft: net.minecraft.client.resources.sounds.Sound, written from the calls of this project; not the real class.
package net.minecraft.client.resources.sounds;

/** One sound file entry: the distance over which it fades out. */
public class Sound {
    private final int attenuationDistance;

    public Sound(int attenuationDistance) {
        this.attenuationDistance = attenuationDistance;
    }

    public int getAttenuationDistance() { return attenuationDistance; }
}
