/*
 * Sends the server's config entries and the player's edit permission to the client's settings
 * screen. The encoder writes the allowed flag, a count, then each entry's file, path, kind, value
 * text and an optional comment. The decoder reads them back in that same order, and handle passes
 * the rebuilt list and flag to SettingsScreen on the main thread.
 */
package com.brirono.dealt_force_skills.network;

import com.brirono.dealt_force_skills.config.ConfigEntryData;
import com.brirono.dealt_force_skills.config.ConfigFileId;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** The server's config values for the settings screen, and whether the player may edit them. */
public record S2C_ConfigSnapshot(List<ConfigEntryData> entries, boolean allowed) implements CustomPacketPayload {
    public static final Type<S2C_ConfigSnapshot> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "s2c_config_snapshot"));

    public static final StreamCodec<FriendlyByteBuf, S2C_ConfigSnapshot> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> {
                buf.writeBoolean(msg.allowed);
                buf.writeVarInt(msg.entries.size());
                for (ConfigEntryData entry : msg.entries) {
                    // Both enums travel as ordinals, so ConfigFileId and ConfigEntryData.Kind must
                    // have the same constant order on both sides.
                    buf.writeEnum(entry.file());
                    buf.writeUtf(entry.path());
                    buf.writeEnum(entry.kind());
                    buf.writeUtf(entry.valueText());
                    // A presence flag precedes the comment so that a null comment survives the
                    // trip: false means no string follows, and the decoder restores null.
                    buf.writeBoolean(entry.comment() != null);
                    if (entry.comment() != null) buf.writeUtf(entry.comment());
                }
            },
            buf -> {
                boolean allowed = buf.readBoolean();
                int size = buf.readVarInt();
                // The count read above sizes the list; a snapshot of size 0 decodes to an empty
                // list and still carries the allowed flag.
                List<ConfigEntryData> entries = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    ConfigFileId file = buf.readEnum(ConfigFileId.class);
                    String path = buf.readUtf();
                    ConfigEntryData.Kind kind = buf.readEnum(ConfigEntryData.Kind.class);
                    String value = buf.readUtf();
                    String comment = buf.readBoolean() ? buf.readUtf() : null;
                    entries.add(new ConfigEntryData(file, path, kind, value, comment));
                }
                return new S2C_ConfigSnapshot(entries, allowed);
            });

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(S2C_ConfigSnapshot msg, IPayloadContext context) {
        context.enqueueWork(() -> ClientPacketBridge.invoke("ralrator.DeltaForce.java.client.screen.SettingsScreen",
                "acceptConfigSnapshot", msg.entries, msg.allowed));
    }
}
