/*
 * Carries the server's verdict on a config change request back to the client, where handle passes
 * success, count and code to the settings screen's acceptConfigApplyResult on the main thread.
 */
package com.brirono.dealt_force_skills.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** The server's answer to C2S_ApplyConfigChanges: all applied or not, how many, and a result code. */
public record S2C_ConfigApplyResult(boolean success, int count, String code) implements CustomPacketPayload {
    public static final Type<S2C_ConfigApplyResult> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "s2c_config_apply_result"));

    public static final StreamCodec<FriendlyByteBuf, S2C_ConfigApplyResult> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> {
                // Fields go out as success, count, code, the same order the decoder reads them.
                buf.writeBoolean(msg.success);
                buf.writeVarInt(msg.count);
                // The 64 limit matches readUtf(64) below, so both sides must change together.
                buf.writeUtf(msg.code, 64);
            },
            buf -> new S2C_ConfigApplyResult(buf.readBoolean(), buf.readVarInt(), buf.readUtf(64)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(S2C_ConfigApplyResult msg, IPayloadContext context) {
        // The target screen and method are given to ClientPacketBridge.invoke as strings, so
        // renaming either must be matched here.
        context.enqueueWork(() -> ClientPacketBridge.invoke("ralrator.DeltaForce.java.client.screen.SettingsScreen",
                "acceptConfigApplyResult", msg.success, msg.count, msg.code));
    }
}
