// Stand-in for Minecraft: net.minecraft.network.protocol.common.custom.CustomPacketPayload, written from the calls of this project; not the real class.
package net.minecraft.network.protocol.common.custom;

public interface CustomPacketPayload {
}
