// Stand-in for Minecraft: net.minecraft.network.protocol.common.custom.CustomPacketPayload, written from the calls of this project; not the real class.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.ResourceLocation;

/** A mod payload: it names its type, whose id picks the registered codec and handler. */
public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    record Type<T extends CustomPacketPayload>(ResourceLocation id) {
    }
}
