/*
 * Runs at the start of the gun mod's per-tick aiming update for a living shooter and rewrites the
 * aiming start timestamp, so aim progress advances at a rate scaled by the multiplier from
 * CommonEvents. TaczTimingCompat does the timestamp arithmetic; this class only supplies the old
 * timestamp, the current wall-clock time and the shooter's multiplier.
 */
package com.brirono.dealt_force_skills.mixin.tacz;

import com.brirono.dealt_force_skills.compat.TaczTimingCompat;
import com.brirono.dealt_force_skills.event.CommonEvents;
import com.tacz.guns.entity.shooter.ShooterDataHolder;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.tacz.guns.entity.shooter.LivingEntityAim", remap = false)
public abstract class LivingEntityAimSpeedMixin {
    @Shadow
    @Final
    private LivingEntity shooter;

    @Shadow
    @Final
    private ShooterDataHolder data;

    @Inject(method = "tickAimingProgress()V", at = @At("HEAD"), remap = false)
    private void dfs$adjustAimTimestamp(CallbackInfo ci) {
        // The timestamp is only rewritten while the shooter is aiming; otherwise the tick proceeds
        // unchanged.
        if (!this.data.isAiming) {
            return;
        }

        long now = System.currentTimeMillis();
        this.data.aimingTimestamp = TaczTimingCompat.scaleElapsedTimestamp(
                this.data.aimingTimestamp,
                now,
                CommonEvents.effectiveTaczAimMultiplier(this.shooter)
        );
    }
}
