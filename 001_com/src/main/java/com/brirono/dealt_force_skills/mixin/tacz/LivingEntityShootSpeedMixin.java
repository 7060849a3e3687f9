/*
 * Shortens the shoot cooldown that the gun mod reports for a living shooter by adjusting the value
 * its cooldown query returns. The original remaining cooldown, the time since the last shot and
 * the shooter's fire-rate multiplier are passed to TaczTimingCompat, with 5 as the last argument.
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
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com.tacz.guns.entity.shooter.LivingEntityShoot", remap = false)
public abstract class LivingEntityShootSpeedMixin {
    @Shadow
    @Final
    private LivingEntity shooter;

    @Shadow
    @Final
    private ShooterDataHolder data;

    @Inject(method = "getShootCoolDown(J)J", at = @At("RETURN"), cancellable = true, remap = false)
    private void dfs$accelerateShootCooldown(long relativeNow, CallbackInfoReturnable<Long> cir) {
        // A negative shoot timestamp leaves the original cooldown untouched.
        if (this.data.shootTimestamp < 0L) {
            return;
        }

        // Clamped at zero, so a shot timestamp later than relativeNow never produces a negative
        // elapsed time.
        long elapsed = Math.max(0L, relativeNow - this.data.shootTimestamp);
        cir.setReturnValue(TaczTimingCompat.accelerateRemainingCooldown(
                cir.getReturnValueJ(),
                elapsed,
                CommonEvents.effectiveTaczFireRateMultiplier(this.shooter),
                5L
        ));
    }
}
