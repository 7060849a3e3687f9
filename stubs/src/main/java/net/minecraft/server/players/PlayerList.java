// Stand-in for Minecraft: net.minecraft.server.players.PlayerList, written from the calls of this project; not the real class.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The players online, and the op levels of the profiles that have one. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, Integer> opLevels = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getGameProfile().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    /** The server's view distance in chunks. */
    private final int viewDistance = 10;
    /**
     * Fixed at 10 chunks here; the game takes its view distance from the server settings and lets
     * it change.
     */
    public int getViewDistance() { return viewDistance; }

    public void op(GameProfile profile, int level) {
        if (level > 0) opLevels.put(profile.getId(), level); else opLevels.remove(profile.getId());
    }

    public boolean isOp(GameProfile profile) { return opLevels.containsKey(profile.getId()); }

    public int getOpLevel(GameProfile profile) { return opLevels.getOrDefault(profile.getId(), 0); }

    /**
     * The overlay flag is ignored, so each player gets an ordinary chat line; the game shows an
     * overlay message above the hotbar.
     */
    public void broadcastSystemMessage(Component message, boolean overlay) {
        for (ServerPlayer p : players) p.sendSystemMessage(message);
    }
}
