// Stand-in for Minecraft: net.minecraft.network.protocol.game.ClientboundStopSoundPacket, written from the calls of this project; not the real class.
package net.minecraft.network.protocol.game;

public class ClientboundStopSoundPacket {
}
