/*
 * Drives the start page: a refresh, or persistent squad actions such as creating, joining,
 * inviting, kicking and promoting. Each request holds an action, a player UUID and a team name,
 * and each action reads only the fields it needs. handle runs the action through runAction, then
 * sends S2C_StartPageSnapshot only to the sender for REFRESH, and to every online player for any
 * other action. teamName is capped at 64 characters on both sides of the codec.
 */
package com.brirono.dealt_force_skills.network;

import com.brirono.dealt_force_skills.character.CharacterAvailability;
import com.brirono.dealt_force_skills.team.DealtTeamManager;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record C2S_StartPageAction(
        Action action,
        UUID playerId,
        String teamName
) implements CustomPacketPayload {

    /**
     * Written in place of a null playerId so encode always has a UUID to send; refresh() uses it
     * because a refresh names no player.
     */
    private static final UUID NO_PLAYER = new UUID(0L, 0L);

    public static final Type<C2S_StartPageAction> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "c2s_start_page_action"));

    public static final StreamCodec<RegistryFriendlyByteBuf, C2S_StartPageAction> STREAM_CODEC =
            StreamCodec.of((buffer, message) -> encode(message, buffer), C2S_StartPageAction::decode);

    public static C2S_StartPageAction refresh() {
        return new C2S_StartPageAction(Action.REFRESH, NO_PLAYER, "");
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * The order must match decode: action, then UUID, then team name.
     */
    private static void encode(C2S_StartPageAction message, RegistryFriendlyByteBuf buffer) {
        buffer.writeEnum(message.action);
        buffer.writeUUID(message.playerId == null ? NO_PLAYER : message.playerId);
        buffer.writeUtf(message.teamName == null ? "" : message.teamName, 64);
    }

    private static C2S_StartPageAction decode(RegistryFriendlyByteBuf buffer) {
        return new C2S_StartPageAction(buffer.readEnum(Action.class), buffer.readUUID(), buffer.readUtf(64));
    }

    public static void handle(C2S_StartPageAction message, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) {
                return;
            }
            // Runs before any snapshot is captured, so the snapshots already show the change it
            // made.
            runAction(player, message);
            if (message.action == Action.REFRESH) {
                NetworkHandler.sendToPlayer(S2C_StartPageSnapshot.capture(player), player);
                return;
            }
            // Team changes can affect everyone, so every online player gets a fresh snapshot
            for (ServerPlayer online : player.server.getPlayerList().getPlayers()) {
                NetworkHandler.sendToPlayer(S2C_StartPageSnapshot.capture(online), online);
            }
        });
    }

    private static void runAction(ServerPlayer player, C2S_StartPageAction message) {
        switch (message.action) {
            // A refresh also syncs character availability to the sender before its own snapshot
            // goes out.
            case REFRESH -> CharacterAvailability.syncToClient(player);
            case CREATE -> DealtTeamManager.createPersistentSquad(player);
            case REQUEST_JOIN -> DealtTeamManager.requestJoin(player, message.teamName);
            case INVITE -> {
                // The invite target must be online on this server. If not, the sender gets a chat
                // message and DealtTeamManager is not called, though the snapshots are still sent.
                ServerPlayer target = player.server.getPlayerList().getPlayer(message.playerId);
                if (target == null) {
                    player.displayClientMessage(Component.literal("\u8be5\u73a9\u5bb6\u5f53\u524d\u4e0d\u5728\u7ebf\u3002"), false);
                    return;
                }
                DealtTeamManager.invite(player, target);
            }
            // Invite replies use teamName to say which team's invite is answered, while join
            // replies below use playerId to name the requester.
            case ACCEPT_INVITE -> DealtTeamManager.respondInvite(player, message.teamName, true);
            case DECLINE_INVITE -> DealtTeamManager.respondInvite(player, message.teamName, false);
            case ACCEPT_JOIN -> DealtTeamManager.respondPersistentJoin(player, message.playerId, true);
            case DECLINE_JOIN -> DealtTeamManager.respondPersistentJoin(player, message.playerId, false);
            case LEAVE -> DealtTeamManager.leavePersistentSquad(player);
            // KICK and PROMOTE name the member by playerId; whether the sender may do this is left
            // to DealtTeamManager.
            case KICK -> DealtTeamManager.kickPersistentMember(player, message.playerId);
            case PROMOTE -> DealtTeamManager.promotePersistentMember(player, message.playerId);
        }
    }

    /**
     * Sent as its ordinal, so the constant order must match on client and server.
     */
    public enum Action {
        REFRESH,
        CREATE,
        REQUEST_JOIN,
        INVITE,
        ACCEPT_INVITE,
        DECLINE_INVITE,
        ACCEPT_JOIN,
        DECLINE_JOIN,
        LEAVE,
        KICK,
        PROMOTE
    }
}
