// Stand-in for Minecraft: net.minecraft.client.player.LocalPlayer, written from the calls of this project; not the real class.
package net.minecraft.client.player;

public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    public LocalPlayer(net.minecraft.world.level.Level level, com.mojang.authlib.GameProfile profile) {
        super(level, profile);
    }
}
