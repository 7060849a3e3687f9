/*
 * Carries a server-side snapshot of every online player and of the viewing player's persistent
 * squad to that player's client. capture reads each online player's identity, selected character,
 * health, armor, play time and deaths, then adds the viewer's team name, leader, members, listed
 * teams, invitations and join requests from DealtTeamManager. encode writes these fields in one
 * fixed order and decode reads them back in the same order. Each of the five lists is prefixed by
 * a VarInt count that decode rejects above MAX_ENTRIES.
 */
package com.brirono.dealt_force_skills.network;

import com.brirono.dealt_force_skills.character.CharacterSelectionManager;
import com.brirono.dealt_force_skills.team.DealtTeamManager;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The component order sets the constructor's argument order, while the wire order is set
 * separately by encode and decode, which must agree with each other.
 */
public record S2C_StartPageSnapshot(
        List<RosterEntry> roster,
        String teamName,
        UUID leaderId,
        List<MemberEntry> members,
        List<TeamEntry> teams,
        List<InviteEntry> invitations,
        List<JoinRequestEntry> joinRequests) implements CustomPacketPayload {

    /**
     * This cap is checked by readCount for each list on its own, so a snapshot may hold up to 512
     * roster entries and also 512 members, teams, invitations and join requests.
     */
    private static final int MAX_ENTRIES = 512;

    /**
     * The namespaced id that identifies this payload on the network channel.
     */
    public static final Type<S2C_StartPageSnapshot> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "s2c_start_page_snapshot"));

    public static final StreamCodec<RegistryFriendlyByteBuf, S2C_StartPageSnapshot> STREAM_CODEC =
            StreamCodec.of(S2C_StartPageSnapshot::encode, S2C_StartPageSnapshot::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * The roster covers every player in the server's player list, not only the viewer's squad. The
     * squad parts are converted from the view returned by DealtTeamManager into this class's own
     * entry records.
     */
    public static S2C_StartPageSnapshot capture(ServerPlayer viewer) {
        List<RosterEntry> roster = new java.util.ArrayList<>();
        for (ServerPlayer player : viewer.server.getPlayerList().getPlayers()) {
            // A player with no selected character gets an empty character id, so the string
            // written by encode is never a missing value.
            roster.add(new RosterEntry(
                    player.getUUID(),
                    player.getGameProfile().getName(),
                    CharacterSelectionManager.getSelectedCharacterId(player).orElse(""),
                    player.getHealth(),
                    player.getMaxHealth(),
                    player.getArmorValue(),
                    player.getStats().getValue(Stats.CUSTOM.get(Stats.PLAY_TIME)),
                    player.getStats().getValue(Stats.CUSTOM.get(Stats.DEATHS))));
        }
        // All squad fields below come from this one view object, so they describe the same moment
        // in time.
        var squad = DealtTeamManager.persistentSquadView(viewer);
        // The roster is copied into an unmodifiable list. The other lists come from Stream.toList,
        // which already returns unmodifiable lists.
        return new S2C_StartPageSnapshot(
                List.copyOf(roster),
                squad.teamName(),
                squad.leaderId(),
                squad.members().stream().map(m -> new MemberEntry(m.playerId(), m.name(), m.online())).toList(),
                squad.teams().stream().map(t -> new TeamEntry(t.name(), t.leaderName(), t.memberCount(), t.joinRequested())).toList(),
                squad.invitations().stream().map(i -> new InviteEntry(i.teamName(), i.leaderName())).toList(),
                squad.joinRequests().stream().map(r -> new JoinRequestEntry(r.playerId(), r.name())).toList());
    }

    private static void encode(RegistryFriendlyByteBuf buf, S2C_StartPageSnapshot msg) {
        // The count goes first so decode knows how many fixed-layout entries follow.
        buf.writeVarInt(msg.roster.size());
        for (RosterEntry entry : msg.roster) {
            buf.writeUUID(entry.playerId);
            // These length limits must match the ones decode passes to readUtf: 64 for names and
            // 128 for character ids.
            buf.writeUtf(entry.name, 64);
            buf.writeUtf(entry.characterId, 128);
            buf.writeFloat(entry.health);
            buf.writeFloat(entry.maxHealth);
            buf.writeVarInt(entry.armor);
            // The play time statistic is an int, but it is widened and sent as a VarLong, and
            // decode reads it with readVarLong.
            buf.writeVarLong(entry.playTimeTicks);
            buf.writeVarInt(entry.deaths);
        }
        buf.writeUtf(msg.teamName, 64);
        // A presence flag lets a null leader be sent. decode turns a false flag back into null.
        buf.writeBoolean(msg.leaderId != null);
        if (msg.leaderId != null) buf.writeUUID(msg.leaderId);
        buf.writeVarInt(msg.members.size());
        for (MemberEntry entry : msg.members) {
            buf.writeUUID(entry.playerId);
            buf.writeUtf(entry.name, 64);
            buf.writeBoolean(entry.online);
        }
        buf.writeVarInt(msg.teams.size());
        for (TeamEntry entry : msg.teams) {
            buf.writeUtf(entry.name, 64);
            buf.writeUtf(entry.leaderName, 64);
            buf.writeVarInt(entry.memberCount);
            buf.writeBoolean(entry.joinRequested);
        }
        buf.writeVarInt(msg.invitations.size());
        for (InviteEntry entry : msg.invitations) {
            buf.writeUtf(entry.teamName, 64);
            buf.writeUtf(entry.leaderName, 64);
        }
        buf.writeVarInt(msg.joinRequests.size());
        for (JoinRequestEntry entry : msg.joinRequests) {
            buf.writeUUID(entry.playerId);
            buf.writeUtf(entry.name, 64);
        }
    }

    /**
     * Fields are read in exactly the order encode wrote them. A mismatch in any field shifts every
     * later read.
     */
    private static S2C_StartPageSnapshot decode(RegistryFriendlyByteBuf buf) {
        List<RosterEntry> roster = new java.util.ArrayList<>();
        int count = readCount(buf, "roster");
        for (int i = 0; i < count; i++) {
            roster.add(new RosterEntry(
                    buf.readUUID(), buf.readUtf(64), buf.readUtf(128),
                    buf.readFloat(), buf.readFloat(), buf.readVarInt(), buf.readVarLong(), buf.readVarInt()));
        }
        String teamName = buf.readUtf(64);
        // The UUID is read only when the presence flag is true.
        UUID leaderId = buf.readBoolean() ? buf.readUUID() : null;

        List<MemberEntry> members = new java.util.ArrayList<>();
        count = readCount(buf, "members");
        for (int i = 0; i < count; i++) {
            members.add(new MemberEntry(buf.readUUID(), buf.readUtf(64), buf.readBoolean()));
        }
        List<TeamEntry> teams = new java.util.ArrayList<>();
        count = readCount(buf, "teams");
        for (int i = 0; i < count; i++) {
            teams.add(new TeamEntry(buf.readUtf(64), buf.readUtf(64), buf.readVarInt(), buf.readBoolean()));
        }
        List<InviteEntry> invites = new java.util.ArrayList<>();
        count = readCount(buf, "invitations");
        for (int i = 0; i < count; i++) invites.add(new InviteEntry(buf.readUtf(64), buf.readUtf(64)));

        List<JoinRequestEntry> requests = new java.util.ArrayList<>();
        count = readCount(buf, "join requests");
        for (int i = 0; i < count; i++) requests.add(new JoinRequestEntry(buf.readUUID(), buf.readUtf(64)));

        // The decoded lists are wrapped as unmodifiable copies before the record is built.
        return new S2C_StartPageSnapshot(List.copyOf(roster), teamName, leaderId,
                List.copyOf(members), List.copyOf(teams), List.copyOf(invites), List.copyOf(requests));
    }

    /**
     * The work is queued through the payload context rather than run directly in the network
     * handler.
     */
    public static void handle(S2C_StartPageSnapshot msg, IPayloadContext context) {
        context.enqueueWork(() -> com.brirono.dealt_force_skills.network.ClientPacketHandlers.acceptStartPageSnapshot(msg));
    }

    /**
     * readVarInt can return a negative value, so both bounds are checked. For example, a count of
     * 600 fails with "Invalid start-page roster count: 600" before any entry is read.
     */
    private static int readCount(RegistryFriendlyByteBuf buf, String label) {
        int count = buf.readVarInt();
        if (count < 0 || count > MAX_ENTRIES) throw new io.netty.handler.codec.DecoderException("Invalid start-page " + label + " count: " + count);
        return count;
    }

    /**
     * An empty characterId means the player had no character selected when capture ran.
     */
    public record RosterEntry(UUID playerId, String name, String characterId, float health,
                              float maxHealth, int armor, long playTimeTicks, int deaths) {}

    public record MemberEntry(UUID playerId, String name, boolean online) {}

    public record TeamEntry(String name, String leaderName, int memberCount, boolean joinRequested) {}

    public record InviteEntry(String teamName, String leaderName) {}

    public record JoinRequestEntry(UUID playerId, String name) {}
}
