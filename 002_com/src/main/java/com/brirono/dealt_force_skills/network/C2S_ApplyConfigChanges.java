/*
 * Carries config edits from the client to the server and applies them there. The codec writes a
 * count, then each change's file, path, kind and value text, and reads them back in the same
 * order. The handler runs on the main thread and answers senders below the config permission level
 * with a denied reply. Otherwise it applies each change through ConfigAccess, flushes every file
 * that took a change, reloads once if anything was applied, and replies with the applied count.
 */
package com.brirono.dealt_force_skills.network;

import com.brirono.dealt_force_skills.config.ConfigAccess;
import com.brirono.dealt_force_skills.config.ConfigEntryData;
import com.brirono.dealt_force_skills.config.ConfigFileId;
import com.brirono.dealt_force_skills.config.ConfigHotReload;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Config edits made in the settings screen, sent to the server. An operator's changes are written to
 * their files, which are then reloaded; the reply (S2C_ConfigApplyResult) says whether every change
 * was applied and how many were.
 */
public record C2S_ApplyConfigChanges(List<Change> changes) implements CustomPacketPayload {
    public static final Type<C2S_ApplyConfigChanges> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "c2s_apply_config_changes"));

    public static final StreamCodec<FriendlyByteBuf, C2S_ApplyConfigChanges> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> {
                // The count comes first, so the reader knows how many four-field entries follow;
                // the field order here must match the reader below.
                buf.writeVarInt(msg.changes.size());
                for (Change change : msg.changes) {
                    buf.writeEnum(change.file);
                    buf.writeUtf(change.path);
                    buf.writeEnum(change.kind);
                    buf.writeUtf(change.value);
                }
            },
            buf -> {
                int size = buf.readVarInt();
                List<Change> changes = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    // Java evaluates the arguments left to right, so the reads run in the write
                    // order: file, path, kind, value.
                    changes.add(new Change(buf.readEnum(ConfigFileId.class), buf.readUtf(),
                            buf.readEnum(ConfigEntryData.Kind.class), buf.readUtf()));
                }
                return new C2S_ApplyConfigChanges(changes);
            });

    /** One new value for one key of one server file. */
    public record Change(ConfigFileId file, String path, ConfigEntryData.Kind kind, String value) {
        public static Change from(ConfigEntryData entry, String value) {
            return new Change(entry.file(), entry.path(), entry.kind(), value);
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(C2S_ApplyConfigChanges msg, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) {
                return;
            }
            if (!player.hasPermissions(C2S_RequestConfigSnapshot.CONFIG_PERMISSION_LEVEL)) {
                NetworkHandler.sendToPlayer(new S2C_ConfigApplyResult(false, 0, "denied"), player);
                return;
            }
            int applied = 0;
            Set<ConfigFileId> touched = EnumSet.noneOf(ConfigFileId.class);
            for (Change change : msg.changes) {
                if (ConfigAccess.applyChange(change.file, change.path, change.kind, change.value)) {
                    applied++;
                    touched.add(change.file);
                }
            }
            // Each touched file is flushed once, after all its changes, rather than once per
            // change; the EnumSet drops duplicates.
            touched.forEach(ConfigAccess::flush);
            // When no change was applied, no reload runs and the loaded values stay as they were.
            if (applied > 0) {
                ConfigHotReload.reloadAll();
            }
            // Example: three changes with one rejected give applied 2, success false and the
            // message "invalid"; an empty list gives 0 == 0, so success is true with "ok".
            boolean success = applied == msg.changes.size();
            NetworkHandler.sendToPlayer(new S2C_ConfigApplyResult(success, applied, success ? "ok" : "invalid"), player);
        });
    }
}
