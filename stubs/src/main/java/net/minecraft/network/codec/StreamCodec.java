// Stand-in for Minecraft: net.minecraft.network.codec.StreamCodec, written from the calls of this project; not the real class.
package net.minecraft.network.codec;

public class StreamCodec<T1, T2> {
}
