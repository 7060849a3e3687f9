// Stand-in for Minecraft: net.minecraft.server.level.ServerPlayer, written from the calls of this project; not the real class.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

/** A player on the server. What it is sent (chat lines, payloads) is recorded in order for the host to print. */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    /** Everything sent to this player since the host last read it: Components and payloads. */
    public final List<Object> sent = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    public ServerLevel serverLevel() { return (ServerLevel) level; }

    @Override
    public void sendSystemMessage(Component message) {
        sent.add(message);
    }
}
