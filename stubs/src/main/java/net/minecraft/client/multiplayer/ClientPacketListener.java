// Stand-in for Minecraft: net.minecraft.client.multiplayer.ClientPacketListener, written from the calls of this project; not the real class.
package net.minecraft.client.multiplayer;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** The client's connection: the tab list of players the server announced. */
public class ClientPacketListener {
    private final Map<UUID, PlayerInfo> playerInfos = new ConcurrentHashMap<>();

    public PlayerInfo getPlayerInfo(UUID id) {
        return playerInfos.get(id);
    }
}
