/*
 * Client-side counterpart of the living-entity aim hook. Before the gun mod ticks the local
 * player's aiming progress, it rescales the client aiming timestamp through TaczTimingCompat,
 * using the multiplier that ClientEvents computes for that player.
 */
package com.brirono.dealt_force_skills.mixin.tacz;

import com.brirono.dealt_force_skills.client.ClientEvents;
import com.brirono.dealt_force_skills.compat.TaczTimingCompat;
import com.tacz.guns.client.gameplay.LocalPlayerDataHolder;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.tacz.guns.client.gameplay.LocalPlayerAim", remap = false)
public abstract class LocalPlayerAimSpeedMixin {
    @Shadow
    @Final
    private LocalPlayerDataHolder data;

    @Shadow
    @Final
    private LocalPlayer player;

    @Inject(method = "tickAimingProgress()V", at = @At("HEAD"), remap = false)
    private void dfs$adjustAimTimestamp(CallbackInfo ci) {
        // Nothing is rescaled while the client is not aiming.
        if (!this.data.clientIsAiming) {
            return;
        }

        long now = System.currentTimeMillis();
        this.data.clientAimingTimestamp = TaczTimingCompat.scaleElapsedTimestamp(
                this.data.clientAimingTimestamp,
                now,
                ClientEvents.effectiveTaczClientAimMultiplier(this.player)
        );
    }
}
