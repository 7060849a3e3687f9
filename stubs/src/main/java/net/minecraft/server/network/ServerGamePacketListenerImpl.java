// Stand-in for Minecraft: net.minecraft.server.network.ServerGamePacketListenerImpl, written from the calls of this project; not the real class.
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

/** A logged-in player's connection: packets sent through it are recorded in the player's sent list. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void send(Object packet) {
        // A mod payload goes the way of every payload (recorded, and handled on the client if it plays there).
        if (packet instanceof net.minecraft.network.protocol.common.custom.CustomPacketPayload payload) {
            net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, payload);
        } else {
            player.sent.add(packet);
        }
    }
}
