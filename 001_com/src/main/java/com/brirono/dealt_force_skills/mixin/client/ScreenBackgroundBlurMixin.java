/*
 * Cancels background rendering for any screen whose runtime class sits under this mod's package or
 * the ralrator.DeltaForce package. Those screens are then drawn without the default background.
 */
package com.brirono.dealt_force_skills.mixin.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Screen.class)
public abstract class ScreenBackgroundBlurMixin {
    @Inject(method = "renderBackground", at = @At("HEAD"), cancellable = true, remap = false)
    private void dealtForceSkills$skipProjectScreenBlur(GuiGraphics graphics, int mouseX, int mouseY, float partialTick, CallbackInfo callback) {
        // Because getClass() on the mixed-in instance returns the concrete subclass, the check
        // uses each screen's own package rather than Screen's.
        String screenClass = this.getClass().getName();
        if (screenClass.startsWith("com.brirono.dealt_force_skills.") || screenClass.startsWith("ralrator.DeltaForce.")) {
            callback.cancel();
        }
    }
}
