// Stand-in for Minecraft: net.minecraft.network.FriendlyByteBuf, written from the calls of this project; not the real class.
package net.minecraft.network;

public class FriendlyByteBuf {
}
