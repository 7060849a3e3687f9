package com.brirono.dealt_force_skills.network;

import com.brirono.dealt_force_skills.config.ConfigAccess;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Asks the server for its config files, for the settings screen. An operator (permission level 2)
 * gets every server value; anyone else gets an empty, denied snapshot.
 */
public record C2S_RequestConfigSnapshot() implements CustomPacketPayload {
    public static final Type<C2S_RequestConfigSnapshot> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "c2s_request_config_snapshot"));

    public static final StreamCodec<FriendlyByteBuf, C2S_RequestConfigSnapshot> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> { },
            buf -> new C2S_RequestConfigSnapshot());

    /** The op level that may read and edit the server's config files. */
    static final int CONFIG_PERMISSION_LEVEL = 2;

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(C2S_RequestConfigSnapshot msg, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) {
                return;
            }
            boolean allowed = player.hasPermissions(CONFIG_PERMISSION_LEVEL);
            NetworkHandler.sendToPlayer(new S2C_ConfigSnapshot(allowed ? ConfigAccess.snapshotAllServerFiles() : List.of(), allowed), player);
        });
    }
}
