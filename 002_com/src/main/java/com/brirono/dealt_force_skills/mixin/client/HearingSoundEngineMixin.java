/*
 * Scales how far the local player can hear sounds by HearingRangeHelper.multiplier for that
 * player. New sounds get the scaled value as play stores it. After each engine tick, if the
 * multiplier has changed, linear attenuation is re-applied to every playing non-relative linear
 * sound.
 */
package com.brirono.dealt_force_skills.mixin.client;

import com.brirono.dealt_force_skills.util.HearingRangeHelper;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.ChannelAccess;
import net.minecraft.client.sounds.SoundEngine;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SoundEngine.class, remap = false)
public abstract class HearingSoundEngineMixin {
    @Shadow @Final
    private Map<SoundInstance, ChannelAccess.ChannelHandle> instanceToChannel;

    /**
     * NaN equals no value, so the first tick always pushes distances to the sounds already
     * playing.
     */
    @Unique
    private double dealt_force_skills$lastHearingMultiplier = Double.NaN;

    /**
     * ordinal = 1 selects the second float local stored in play; it is multiplied as it is
     * written.
     */
    @ModifyVariable(method = "play",
            at = @At("STORE"), ordinal = 1)
    private float dealt_force_skills$hearingDistance(float distance) {
        return (float) (distance *
                HearingRangeHelper.multiplier(Minecraft.getInstance().player));
    }

    @Inject(method = "tick(Z)V", at = @At("TAIL"))
    private void dealt_force_skills$updatePlayingSounds(boolean paused, CallbackInfo ci) {
        double multiplier = HearingRangeHelper.multiplier(Minecraft.getInstance().player);
        if (multiplier == dealt_force_skills$lastHearingMultiplier) {
            return;
        }
        dealt_force_skills$lastHearingMultiplier = multiplier;
        instanceToChannel.forEach((sound, channel) -> {
            if (!sound.isRelative() && sound.getAttenuation() == SoundInstance.Attenuation.LINEAR) {
                // The distance is rebuilt from the sound's own values: at least its volume of 1,
                // times its attenuation distance, times the multiplier. Volume 0.5, distance 16
                // and multiplier 1.5 give 24.
                float distance = (float) (Math.max(sound.getVolume(), 1.0F) *
                        sound.getSound().getAttenuationDistance() * multiplier);
                channel.execute(handle -> handle.linearAttenuation(distance));
            }
        });
    }
}
