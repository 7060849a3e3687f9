// Stand-in for Minecraft: net.minecraft.client.player.LocalPlayer, written from the calls of this project; not the real class.
package net.minecraft.client.player;

public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    public LocalPlayer(net.minecraft.world.level.Level level, com.mojang.authlib.GameProfile profile) {
        super(level, profile);
    }

    /** What this client shows in its chat or action bar, in order (the host prints and clears it). */
    public final java.util.List<net.minecraft.network.chat.Component> shown = new java.util.ArrayList<>();

    @Override
    public void sendSystemMessage(net.minecraft.network.chat.Component message) {
        shown.add(message);
    }
}
