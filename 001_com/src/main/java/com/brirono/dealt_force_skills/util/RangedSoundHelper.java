package com.brirono.dealt_force_skills.util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

/** Sounds heard over a chosen range, and sounds for one player only. */
public final class RangedSoundHelper {
    private RangedSoundHelper() {
    }

    /** Plays the sound at the position for every player of the level within range blocks of it. */
    public static void play(ServerLevel level, Vec3 position, SoundEvent sound, SoundSource source,
                            float volume, float pitch, double range) {
        double rangeSqr = range * range;
        for (ServerPlayer player : level.players()) {
            if (player.position().distanceToSqr(position) <= rangeSqr) {
                sendTo(player, position, sound, source, volume, pitch);
            }
        }
    }

    public static void playForPlayer(ServerPlayer player, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sendTo(player, player.position(), sound, source, volume, pitch);
    }

    private static void sendTo(ServerPlayer player, Vec3 position, SoundEvent sound, SoundSource source, float volume, float pitch) {
        player.connection.send(new ClientboundSoundPacket(BuiltInRegistries.SOUND_EVENT.wrapAsHolder(sound), source,
                position.x, position.y, position.z, volume, pitch, player.getRandom().nextLong()));
    }

    /** Stops the sound for the player. The level plays no sound that lasts in this build, so there is none to stop. */
    public static void stopForPlayer(ServerPlayer player, SoundEvent sound, SoundSource source) {
    }
}
