// Stand-in for Minecraft: net.minecraft.network.codec.ByteBufCodecs, written from the calls of this project; not the real class.
package net.minecraft.network.codec;

public class ByteBufCodecs {
}
