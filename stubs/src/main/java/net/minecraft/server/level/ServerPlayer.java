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
    /** The player's connection while logged in; what is sent through it is recorded in sent. */
    public net.minecraft.server.network.ServerGamePacketListenerImpl connection = new net.minecraft.server.network.ServerGamePacketListenerImpl(this);

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    /** Whether the player's op level is at least the level. */
    public boolean hasPermissions(int level) { return server.getPlayerList().getOpLevel(getGameProfile()) >= level; }

    public ServerLevel serverLevel() { return (ServerLevel) level; }

    private final net.minecraft.server.PlayerAdvancements advancements = new net.minecraft.server.PlayerAdvancements();
    public net.minecraft.server.PlayerAdvancements getAdvancements() { return advancements; }

    /** The view distance (chunks) the player's client asked for. */
    private final int requestedViewDistance = 10;
    public int requestedViewDistance() { return requestedViewDistance; }

    /** A sound only this player hears; the host plays no sound, so nothing is sent. */
    public void playNotifySound(net.minecraft.sounds.SoundEvent sound, net.minecraft.sounds.SoundSource source, float volume, float pitch) {
    }

    private final net.minecraft.stats.ServerStatsCounter stats = new net.minecraft.stats.ServerStatsCounter();

    public net.minecraft.stats.ServerStatsCounter getStats() { return stats; }

    public void awardStat(net.minecraft.stats.Stat<?> stat, int amount) { stats.increment(stat, amount); }

    /** Moves the player to a position in a level, changing level when it is another one. */
    public void teleportTo(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        if (target != level) {
            level.removeEntityFromList(this);
            level = target;
            target.addFreshEntity(this);
        }
        moveTo(x, y, z, yRot, xRot);
    }

    @Override
    public void sendSystemMessage(Component message) {
        sent.add(message);
    }

    /**
     * The game tells a player's client about the player's own effects. Here the integrated client's
     * player (same UUID) gets a copy of the effect, or loses it, at once.
     */
    @Override
    protected void onEffectsChanged(net.minecraft.world.effect.MobEffectInstance instance, boolean removed) {
        net.minecraft.client.player.LocalPlayer local = net.minecraft.client.Minecraft.getInstance().player;
        if (connection == null || local == null || !local.getUUID().equals(getUUID())) return;
        if (removed) local.removeEffectNoUpdate(instance.getEffect());
        else local.forceAddEffect(new net.minecraft.world.effect.MobEffectInstance(instance), null);
    }

    @Override
    public void tick() {
        super.tick();
        syncToClient();
    }

    /**
     * The game sends a player's client its inventory and experience as they change. Here the integrated
     * client's player (same UUID) gets copies of them, each tick and whenever the host hands over what was sent.
     */
    public void syncToClient() {
        net.minecraft.client.player.LocalPlayer local = net.minecraft.client.Minecraft.getInstance().player;
        if (connection == null || local == null || !local.getUUID().equals(getUUID())) return;
        for (int i = 0; i < getInventory().getContainerSize(); i++) local.getInventory().setItem(i, getInventory().getItem(i).copy());
        local.experienceLevel = experienceLevel;
        local.experienceProgress = experienceProgress;
        local.totalExperience = totalExperience;
    }
}
