/*
 * Speeds up the gun mod's reloads by moving the reload start timestamp backwards each time the
 * reload state is ticked. A per-instance field holds the previous tick's wall-clock time. The time
 * elapsed since that tick, multiplied by the reload multiplier minus one, is taken off the start.
 * When no reload is running, the field simply tracks the current time, so the first active tick
 * measures from the last idle tick.
 */
package com.brirono.dealt_force_skills.mixin.tacz;

import com.brirono.dealt_force_skills.event.CommonEvents;
import com.tacz.guns.entity.shooter.ShooterDataHolder;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com.tacz.guns.entity.shooter.LivingEntityReload", remap = false)
public abstract class LivingEntityReloadSpeedMixin {
    @Shadow
    @Final
    private LivingEntity shooter;

    @Shadow
    @Final
    private ShooterDataHolder data;

    /**
     * -1 means no tick has been seen yet, and the adjustment is skipped on that first call.
     */
    @Unique
    private long dfs$lastReloadTickMillis = -1L;

    @Inject(method = "tickReloadState()Lcom/tacz/guns/api/entity/ReloadState;", at = @At("HEAD"), remap = false)
    private void dfs$accelerateReload(CallbackInfoReturnable<?> cir) {
        long now = System.currentTimeMillis();
        if (this.data.reloadTimestamp < 0L || this.data.reloadStateType == null || !this.data.reloadStateType.isReloading()) {
            this.dfs$lastReloadTickMillis = now;
            return;
        }

        // Move the reload start back by the extra time earned since the last tick
        if (this.dfs$lastReloadTickMillis >= 0L && now > this.dfs$lastReloadTickMillis) {
            double multiplier = CommonEvents.effectiveTaczReloadMultiplier(this.shooter);
            // A multiplier at or below about 1, or one that is NaN or infinite, leaves the reload
            // at normal speed.
            if (Double.isFinite(multiplier) && multiplier > 1.0001D) {
                long elapsed = now - this.dfs$lastReloadTickMillis;
                // For example, 50 ms elapsed at a multiplier of 1.5 gives round(50 × 0.5) = 25 ms
                // off the start, so the reload counts 75 ms of progress for that tick.
                long extra = Math.max(0L, Math.round(elapsed * (multiplier - 1.0D)));
                this.data.reloadTimestamp -= extra;
            }
        }

        this.dfs$lastReloadTickMillis = now;
    }
}
