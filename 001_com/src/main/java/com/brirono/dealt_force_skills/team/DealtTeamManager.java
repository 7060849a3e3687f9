/*
 * Keeps persistent squads in a static map keyed by squad name and backs it with a SavedData stored
 * in the overworld's data storage. Every public method first calls ensureLoaded. When the server
 * instance differs from the one last seen, that call clears the map and loads it again from
 * storage. Each change ends in changed(), which marks the data dirty so the next world save writes
 * the map back through SquadSavedData.save. A player's squad is found by scanning every squad's
 * members, and open invites and join requests are held per squad. When the player joins any squad,
 * those invites and requests are removed from every squad.
 */
package com.brirono.dealt_force_skills.team;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persistent squads of up to three players, run from the start page: create, invite, request to
 * join, answer, leave, kick and promote. A squad keeps offline members and is saved with the world.
 * Only the leader invites, answers join requests, kicks and promotes.
 */
public final class DealtTeamManager {
    /**
     * Checked when a request is made, when an invite is sent and again when either is accepted,
     * because the squad may have filled in between.
     */
    public static final int MAX_MEMBERS = 3;

    /**
     * Squad names are unique because they are the keys. Insertion order is creation or load order,
     * which is the order of the team list in views and of the saved list.
     */
    private static final Map<String, Squad> SQUADS = new LinkedHashMap<>();
    /**
     * Compared by identity. A different server object, as with a new world in the same game
     * session, forces a reload.
     */
    private static MinecraftServer loadedServer;
    /**
     * The data object carries no fields of its own. It is only the hook for the dirty flag and
     * saving, while the squad state itself lives in SQUADS.
     */
    private static SquadSavedData savedData;

    private DealtTeamManager() {
    }

    /**
     * members maps each player id to the name stored when they joined, and insertion order decides
     * the next leader on handover. joinRequests maps requester ids to their names. invites holds
     * only the ids of invited players.
     */
    private static final class Squad {
        private String name;
        /**
         * Set to a member on creation, on promotion and on handover. When loaded from disk it is
         * taken as stored.
         */
        private UUID leader;
        private final Map<UUID, String> members = new LinkedHashMap<>();
        private final Map<UUID, String> joinRequests = new LinkedHashMap<>();
        private final Set<UUID> invites = new LinkedHashSet<>();
    }

    public record SquadView(String teamName, UUID leaderId, List<MemberView> members, List<TeamView> teams,
                            List<InviteView> invitations, List<JoinRequestView> joinRequests) {
    }

    public record MemberView(UUID playerId, String name, boolean online) {
    }

    public record TeamView(String name, String leaderName, int memberCount, boolean joinRequested) {
    }

    public record InviteView(String teamName, String leaderName) {
    }

    public record JoinRequestView(UUID playerId, String name) {
    }

    // ---- queries ----

    public static boolean areTeammates(Player first, Player second) {
        // A player is never counted as their own teammate, and a null player is never anyone's
        // teammate.
        if (first == null || second == null || first.getUUID().equals(second.getUUID())) {
            return false;
        }
        // A client-side level has no server, so on the client this always answers false.
        MinecraftServer server = first.level().getServer();
        if (server == null) {
            return false;
        }
        ensureLoaded(server);
        Squad squad = squadOf(first.getUUID());
        return squad != null && squad.members.containsKey(second.getUUID());
    }

    public static boolean isSelfOrTeammate(Player owner, Entity target) {
        // The player counts as on their own side even outside a squad. Entities that are not
        // players match only when they share the owner's UUID.
        return owner != null && target != null
                && (owner.getUUID().equals(target.getUUID()) || target instanceof Player player && areTeammates(owner, player));
    }

    /** A player may help a downed squad mate back up. */
    public static boolean canRescue(Player rescuer, Player downed) {
        return areTeammates(rescuer, downed);
    }

    /**
     * Only online members are returned, and the caller is always excluded. Outside a squad the
     * list is empty.
     */
    public static List<ServerPlayer> onlineTeammates(ServerPlayer player) {
        ensureLoaded(player.server);
        Squad squad = squadOf(player.getUUID());
        List<ServerPlayer> result = new ArrayList<>();
        if (squad == null) {
            return result;
        }
        for (UUID id : squad.members.keySet()) {
            ServerPlayer member = player.server.getPlayerList().getPlayer(id);
            if (member != null && !id.equals(player.getUUID())) {
                result.add(member);
            }
        }
        return result;
    }

    // ---- start page actions ----

    public static void createPersistentSquad(ServerPlayer player) {
        ensureLoaded(player.server);
        if (squadOf(player.getUUID()) != null) {
            player.displayClientMessage(Component.literal("你已经在队伍中。"), false);
            return;
        }
        // The name is the creator's profile name plus a fixed suffix. If that name is taken,
        // numbers from 2 up are appended: with base and base2 both in use, the loop settles on
        // base3.
        String base = player.getGameProfile().getName() + "的小队";
        String name = base;
        for (int i = 2; SQUADS.containsKey(name); i++) {
            name = base + i;
        }
        Squad squad = new Squad();
        squad.name = name;
        squad.leader = player.getUUID();
        squad.members.put(player.getUUID(), player.getGameProfile().getName());
        SQUADS.put(name, squad);
        // Creating a squad counts as joining one, so the creator's invites and requests elsewhere
        // are cleared.
        dropPending(player.getUUID());
        changed();
    }

    public static void requestJoin(ServerPlayer player, String teamName) {
        ensureLoaded(player.server);
        // Looked up before the membership check, so a player already in a squad gets the
        // already-in-a-squad message even for an unknown name.
        Squad squad = SQUADS.get(teamName);
        if (squadOf(player.getUUID()) != null) {
            player.displayClientMessage(Component.literal("你已经在队伍中。"), false);
            return;
        }
        if (squad == null) {
            player.displayClientMessage(Component.literal("队伍不存在。"), false);
            return;
        }
        if (squad.members.size() >= MAX_MEMBERS) {
            player.displayClientMessage(Component.literal("队伍已满（3/3）。"), false);
            return;
        }
        // A repeated request replaces the stored name and leaves a single entry. Nothing stops
        // requests to several squads at once.
        squad.joinRequests.put(player.getUUID(), player.getGameProfile().getName());
        // An offline leader gets no notice, but the request is stored and shows in their view
        // later.
        ServerPlayer leader = player.server.getPlayerList().getPlayer(squad.leader);
        if (leader != null) {
            leader.displayClientMessage(Component.literal("加入申请：" + player.getGameProfile().getName()), false);
        }
        changed();
    }

    public static void invite(ServerPlayer player, ServerPlayer target) {
        ensureLoaded(player.server);
        Squad squad = squadOf(player.getUUID());
        if (squad == null || !squad.leader.equals(player.getUUID())) {
            player.displayClientMessage(Component.literal("只有队长可以邀请玩家。"), false);
            return;
        }
        // Inviting oneself is ignored without a message.
        if (target.getUUID().equals(player.getUUID())) {
            return;
        }
        if (squad.members.size() >= MAX_MEMBERS) {
            player.displayClientMessage(Component.literal("队伍已满（3/3）。"), false);
            return;
        }
        if (squadOf(target.getUUID()) != null) {
            player.displayClientMessage(Component.literal("该玩家已在队伍中。"), false);
            return;
        }
        // The invite stays open until answered or until the target joins some squad, at which
        // point dropPending removes it.
        squad.invites.add(target.getUUID());
        target.displayClientMessage(Component.literal("邀请：" + squad.name + " / " + player.getGameProfile().getName()), false);
        changed();
    }

    public static void respondInvite(ServerPlayer player, String teamName, boolean accept) {
        ensureLoaded(player.server);
        Squad squad = SQUADS.get(teamName);
        // remove() both tests and consumes the invite. A player who was not invited gets nothing.
        // A valid invite is used up by a decline and also by an accept that fails the checks
        // below.
        if (squad == null || !squad.invites.remove(player.getUUID())) {
            return;
        }
        if (accept) {
            if (squadOf(player.getUUID()) != null) {
                player.displayClientMessage(Component.literal("你已经在队伍中。"), false);
            } else if (squad.members.size() >= MAX_MEMBERS) {
                player.displayClientMessage(Component.literal("队伍已满（3/3）。"), false);
            } else {
                squad.members.put(player.getUUID(), player.getGameProfile().getName());
                dropPending(player.getUUID());
            }
        }
        // Saved even on a decline or a failed accept, because the invite was removed either way.
        changed();
    }

    public static void respondPersistentJoin(ServerPlayer player, UUID requesterId, boolean accept) {
        ensureLoaded(player.server);
        Squad squad = squadOf(player.getUUID());
        if (squad == null || !squad.leader.equals(player.getUUID())) {
            return;
        }
        // The request is consumed here, so a refused or failed accept cannot be answered again.
        String name = squad.joinRequests.remove(requesterId);
        if (name == null) {
            return;
        }
        if (accept) {
            if (squadOf(requesterId) != null) {
                player.displayClientMessage(Component.literal("该玩家已在队伍中。"), false);
            } else if (squad.members.size() >= MAX_MEMBERS) {
                player.displayClientMessage(Component.literal("队伍已满（3/3）。"), false);
            } else {
                squad.members.put(requesterId, name);
                dropPending(requesterId);
            }
        }
        changed();
    }

    /** The last member out ends the squad; a leaving leader hands over to the next member. */
    public static void leavePersistentSquad(ServerPlayer player) {
        ensureLoaded(player.server);
        Squad squad = squadOf(player.getUUID());
        if (squad == null) {
            return;
        }
        removeMember(squad, player.getUUID());
        changed();
    }

    public static void kickPersistentMember(ServerPlayer player, UUID targetId) {
        ensureLoaded(player.server);
        Squad squad = squadOf(player.getUUID());
        // The leader cannot kick themselves and must leave instead, which hands the lead over
        // through removeMember.
        if (squad == null || !squad.leader.equals(player.getUUID()) || targetId.equals(player.getUUID())
                || !squad.members.containsKey(targetId)) {
            return;
        }
        removeMember(squad, targetId);
        changed();
    }

    public static void promotePersistentMember(ServerPlayer player, UUID targetId) {
        ensureLoaded(player.server);
        Squad squad = squadOf(player.getUUID());
        if (squad == null || !squad.leader.equals(player.getUUID()) || !squad.members.containsKey(targetId)) {
            return;
        }
        // The old leader stays a member. Promoting oneself passes the checks and changes nothing.
        squad.leader = targetId;
        changed();
    }

    /**
     * The viewer's squad with its members and, for the leader, the join requests; outside a squad,
     * every squad with the viewer's request flag, and the squads that invited the viewer. The team
     * name is "" outside a squad.
     */
    public static SquadView persistentSquadView(ServerPlayer viewer) {
        ensureLoaded(viewer.server);
        Squad own = squadOf(viewer.getUUID());
        List<MemberView> members = new ArrayList<>();
        List<TeamView> teams = new ArrayList<>();
        List<InviteView> invitations = new ArrayList<>();
        List<JoinRequestView> requests = new ArrayList<>();
        if (own != null) {
            for (Map.Entry<UUID, String> member : own.members.entrySet()) {
                // The live profile name is preferred. The stored name is shown only for offline
                // members and is never refreshed here.
                ServerPlayer online = viewer.server.getPlayerList().getPlayer(member.getKey());
                members.add(new MemberView(member.getKey(),
                        online != null ? online.getGameProfile().getName() : member.getValue(), online != null));
            }
            // Only the leader sees join requests, and other members get an empty list.
            if (own.leader.equals(viewer.getUUID())) {
                own.joinRequests.forEach((id, name) -> requests.add(new JoinRequestView(id, name)));
            }
            return new SquadView(own.name, own.leader, members, teams, invitations, requests);
        }
        for (Squad squad : SQUADS.values()) {
            // The leader's name comes from the members map, so it is "" if the stored leader is
            // not a member.
            String leaderName = squad.members.getOrDefault(squad.leader, "");
            teams.add(new TeamView(squad.name, leaderName, squad.members.size(), squad.joinRequests.containsKey(viewer.getUUID())));
            if (squad.invites.contains(viewer.getUUID())) {
                invitations.add(new InviteView(squad.name, leaderName));
            }
        }
        // Outside a squad the leader id is null and the member and request lists are empty.
        return new SquadView("", null, members, teams, invitations, requests);
    }

    // ---- state ----

    private static Squad squadOf(UUID playerId) {
        // Linear scan in map order. If one id were listed in two squads, the first one would be
        // returned.
        for (Squad squad : SQUADS.values()) {
            if (squad.members.containsKey(playerId)) {
                return squad;
            }
        }
        return null;
    }

    /**
     * Example: members A (leader), B and C in that order. If A leaves, B becomes leader. If the
     * last member leaves, the squad is removed by name.
     */
    private static void removeMember(Squad squad, UUID playerId) {
        squad.members.remove(playerId);
        if (squad.members.isEmpty()) {
            SQUADS.remove(squad.name);
        } else if (squad.leader.equals(playerId)) {
            squad.leader = squad.members.keySet().iterator().next();
        }
    }

    /** A player who joined a squad has no open invitations or requests left elsewhere. */
    private static void dropPending(UUID playerId) {
        // Runs over every squad, including the one just joined, so no stale invite to it stays
        // behind.
        for (Squad squad : SQUADS.values()) {
            squad.invites.remove(playerId);
            squad.joinRequests.remove(playerId);
        }
    }

    private static void ensureLoaded(MinecraftServer server) {
        if (loadedServer == server && savedData != null) {
            return;
        }
        // The clear comes before the lookup so squads from an earlier server never leak into this
        // one.
        SQUADS.clear();
        loadedServer = server;
        // If the file exists, computeIfAbsent runs load, which fills SQUADS. Otherwise the
        // constructor makes empty data and SQUADS stays empty.
        savedData = server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(SquadSavedData::new, SquadSavedData::load), "dealt_force_skills_squads");
    }

    private static void changed() {
        // savedData is set by ensureLoaded, which every caller of this method runs first.
        if (savedData != null) {
            savedData.setDirty();
        }
    }

    private static final class SquadSavedData extends SavedData {
        /**
         * Fills the shared static map and returns an empty holder, since the holder keeps no
         * state.
         */
        private static SquadSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
            SQUADS.clear();
            ListTag list = tag.getList("Squads", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag entry = list.getCompound(i);
                Squad squad = new Squad();
                squad.name = entry.getString("Name");
                squad.leader = entry.getUUID("Leader");
                readPlayers(entry.getList("Members", Tag.TAG_COMPOUND), squad.members);
                readPlayers(entry.getList("JoinRequests", Tag.TAG_COMPOUND), squad.joinRequests);
                ListTag invites = entry.getList("Invites", Tag.TAG_COMPOUND);
                for (int j = 0; j < invites.size(); j++) {
                    squad.invites.add(invites.getCompound(j).getUUID("Id"));
                }
                // Squads loaded with no members are dropped. A second squad with the same name
                // replaces the first.
                if (!squad.members.isEmpty()) {
                    SQUADS.put(squad.name, squad);
                }
            }
            return new SquadSavedData();
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
            ListTag list = new ListTag();
            for (Squad squad : SQUADS.values()) {
                CompoundTag entry = new CompoundTag();
                entry.putString("Name", squad.name);
                entry.putUUID("Leader", squad.leader);
                entry.put("Members", writePlayers(squad.members));
                entry.put("JoinRequests", writePlayers(squad.joinRequests));
                // Each invite is a compound with an Id key, matching the compound list that load
                // reads back.
                ListTag invites = new ListTag();
                for (UUID id : squad.invites) {
                    CompoundTag invite = new CompoundTag();
                    invite.putUUID("Id", id);
                    invites.add(invite);
                }
                entry.put("Invites", invites);
                list.add(entry);
            }
            tag.put("Squads", list);
            return tag;
        }

        /**
         * Entries are read in saved order, so the member order, and with it the next leader on
         * handover, survives a reload.
         */
        private static void readPlayers(ListTag list, Map<UUID, String> into) {
            for (int i = 0; i < list.size(); i++) {
                CompoundTag player = list.getCompound(i);
                into.put(player.getUUID("Id"), player.getString("Name"));
            }
        }

        /**
         * Writes id and name pairs in map order, the layout that readPlayers expects.
         */
        private static ListTag writePlayers(Map<UUID, String> players) {
            ListTag list = new ListTag();
            players.forEach((id, name) -> {
                CompoundTag player = new CompoundTag();
                player.putUUID("Id", id);
                player.putString("Name", name);
                list.add(player);
            });
            return list;
        }
    }
}
