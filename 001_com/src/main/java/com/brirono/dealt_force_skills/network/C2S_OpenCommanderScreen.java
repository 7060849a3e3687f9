/*
 * Lets a commander ask the server to open the commander screen. The single support flag crosses
 * the wire as one boolean. On the server, handle checks that the player is a commander, makes sure
 * commander state exists, pushes that state to the client, and only then sends
 * S2C_OpenCommanderScreen back with the same flag.
 */
package com.brirono.dealt_force_skills.network;

import com.brirono.dealt_force_skills.character.commander.CommanderStateManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class C2S_OpenCommanderScreen implements CustomPacketPayload {
    public static final Type<C2S_OpenCommanderScreen> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "c2s_open_commander_screen")
    );

    public static final StreamCodec<FriendlyByteBuf, C2S_OpenCommanderScreen> STREAM_CODEC =
        StreamCodec.of((buf, msg) -> encode(msg, buf), C2S_OpenCommanderScreen::decode);

    /**
     * Echoed unchanged into the reply packet; this class reads it for nothing else.
     */
    private final boolean support;

    public C2S_OpenCommanderScreen(boolean support) {
        this.support = support;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void encode(C2S_OpenCommanderScreen msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.support);
    }

    public static C2S_OpenCommanderScreen decode(FriendlyByteBuf buf) {
        return new C2S_OpenCommanderScreen(buf.readBoolean());
    }

    public static void handle(C2S_OpenCommanderScreen msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) ctx.player();
            if (player == null || !CommanderStateManager.isCommander(player)) {
                return;
            }

            // The order matters: state is created if missing and synced before the open packet is
            // sent, so the sync goes out ahead of the request to open the screen.
            CommanderStateManager.initializeIfNeeded(player);
            CommanderStateManager.syncToClient(player);
            NetworkHandler.sendToPlayer(new S2C_OpenCommanderScreen(msg.support), player);
        });
    }
}
