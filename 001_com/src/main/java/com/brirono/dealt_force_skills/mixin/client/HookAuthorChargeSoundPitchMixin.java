/*
 * Takes over the sound engine's pitch calculation for a single sound so that sound can be played
 * at a much higher pitch. Every other sound falls through to the engine's own logic.
 */
package com.brirono.dealt_force_skills.mixin.client;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SoundEngine.class)
public abstract class HookAuthorChargeSoundPitchMixin {
    private static final float MAX_CHARGE_PITCH = 20.0F;

    @Inject(method = "calculatePitch", at = @At("HEAD"), cancellable = true, remap = false)
    private void dealt_force_skills$allowHighChargePitch(SoundInstance soundInstance, CallbackInfoReturnable<Float> cir) {
        ResourceLocation location = soundInstance.getLocation();
        // Both the namespace and the path must match; anything else returns without touching the
        // callback.
        if (!"dealt_force_skills".equals(location.getNamespace())
                || !"hook_author_charge_step".equals(location.getPath())) {
            return;
        }
        // Clamps the requested pitch to the range 0.5 to 20, so 25 plays at 20 and 0.3 plays at
        // 0.5; setting the return value skips the original method.
        cir.setReturnValue(Math.max(0.5F, Math.min(MAX_CHARGE_PITCH, soundInstance.getPitch())));
    }
}
