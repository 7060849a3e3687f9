// Stand-in for Minecraft: net.minecraft.network.protocol.game.ClientboundSoundPacket, written from the calls of this project; not the real class.
package net.minecraft.network.protocol.game;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/** Tells one client to play a sound at a position. */
public class ClientboundSoundPacket {
    private final Holder<SoundEvent> sound;
    private final SoundSource source;
    private final double x;
    private final double y;
    private final double z;

    public ClientboundSoundPacket(Holder<SoundEvent> sound, SoundSource source, double x, double y, double z,
                                  float volume, float pitch, long seed) {
        this.sound = sound;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String toString() { return "Sound[" + sound.value().getLocation() + ", " + source + " at " + x + " " + y + " " + z + "]"; }
}
