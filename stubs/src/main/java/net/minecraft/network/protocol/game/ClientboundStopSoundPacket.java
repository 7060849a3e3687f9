// Stand-in for Minecraft: net.minecraft.network.protocol.game.ClientboundStopSoundPacket, written from the calls of this project; not the real class.
package net.minecraft.network.protocol.game;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

/** Tells the client to stop a sound (all sounds of the source when the name is null). */
public class ClientboundStopSoundPacket {
    private final ResourceLocation name;
    private final SoundSource source;

    public ClientboundStopSoundPacket(ResourceLocation name, SoundSource source) {
        this.name = name;
        this.source = source;
    }

    @Override
    public String toString() { return "StopSound[" + name + ", " + source + "]"; }
}
