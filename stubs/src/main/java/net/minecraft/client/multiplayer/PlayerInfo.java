// Stand-in for Minecraft: net.minecraft.client.multiplayer.PlayerInfo, written from the calls of this project; not the real class.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;

/** A tab-list entry: the player's profile, skin and latency. */
public class PlayerInfo {
    private static final PlayerSkin DEFAULT_SKIN = new PlayerSkin(ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png"));

    private final GameProfile profile;
    private int latency;

    public PlayerInfo(GameProfile profile, int latency) {
        this.profile = profile;
        this.latency = latency;
    }

    public PlayerSkin getSkin() { return DEFAULT_SKIN; }
    public int getLatency() { return latency; }
}
