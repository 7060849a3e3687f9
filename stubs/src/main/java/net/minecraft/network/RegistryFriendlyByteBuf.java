// Stand-in for Minecraft: net.minecraft.network.RegistryFriendlyByteBuf, written from the calls of this project; not the real class.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/** A FriendlyByteBuf for payloads whose codecs also write registry entries (see ByteBufCodecs.registry). */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
