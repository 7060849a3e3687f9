// Stand-in for Minecraft: net.minecraft.commands.CommandSourceStack, written from the calls of this project; not the real class.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Who runs a command: the server, the entity (a player, or none for the console), a name and a
 * permission level. Replies to a player are recorded in its {@code sent} list; a broadcast success also
 * goes to the other operators online and to the log; replies to the console go to the log.
 */
public class CommandSourceStack {
    private static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger("Commands");

    private final MinecraftServer server;
    private final Entity entity;
    private final String textName;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, Entity entity, String textName, int permissionLevel) {
        this.server = server;
        this.entity = entity;
        this.textName = textName;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() { return server; }
    public Entity getEntity() { return entity; }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public boolean isPlayer() {
        return entity instanceof ServerPlayer;
    }

    public ServerPlayer getPlayer() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        Component text = message.get();
        reply(text);
        if (broadcastToAdmins) {
            Component relayed = Component.literal("[" + textName + ": ").append(text).append("]")
                    .withStyle(ChatFormatting.GRAY);
            if (server != null) {
                for (ServerPlayer op : server.getPlayerList().getPlayers()) {
                    if (op != entity && server.getPlayerList().isOp(op.getGameProfile())) {
                        op.sendSystemMessage(relayed);
                    }
                }
            }
            if (entity != null) LOGGER.info(relayed.getString());
        }
    }

    public void sendFailure(Component message) {
        reply(Component.empty().append(message).withStyle(ChatFormatting.RED));
    }

    private void reply(Component text) {
        if (entity instanceof ServerPlayer player) {
            player.sendSystemMessage(text);
        } else {
            LOGGER.info(text.getString());
        }
    }
}
