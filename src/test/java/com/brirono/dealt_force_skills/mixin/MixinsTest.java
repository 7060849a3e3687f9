/*
 * No mixin is woven in the host, so each handler is called by reflection on an anonymous subclass
 * of its mixin class. The fields the handler shadows are set directly, and the callback objects
 * are checked afterwards. run and shadow look at getSuperclass, because the anonymous subclass
 * itself declares nothing. The TaCZ timing handlers must leave cooldown, aiming and reload
 * timestamps as they were. The sound handlers change the pitch of the mod's charge sound and
 * lengthen hearing distance under Hearing Amplification.
 */
package com.brirono.dealt_force_skills.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import com.brirono.dealt_force_skills.mixin.client.HearingSoundEngineMixin;
import com.brirono.dealt_force_skills.mixin.client.HookAuthorChargeSoundPitchMixin;
import com.brirono.dealt_force_skills.mixin.tacz.LivingEntityAimSpeedMixin;
import com.brirono.dealt_force_skills.mixin.tacz.LivingEntityReloadSpeedMixin;
import com.brirono.dealt_force_skills.mixin.tacz.LivingEntityShootSpeedMixin;
import com.brirono.dealt_force_skills.mixin.tacz.LocalPlayerAimSpeedMixin;
import com.brirono.dealt_force_skills.registry.ModEffects;
import com.tacz.guns.api.entity.ReloadState;
import com.tacz.guns.client.gameplay.LocalPlayerDataHolder;
import com.tacz.guns.entity.shooter.ShooterDataHolder;

import host.Hosted;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;

/** The host applies no mixin: each handler is run as its target method would run it, on the state it shadows. */
class MixinsTest {
    /**
     * Calls the first declared method with the handler's name; getDeclaredMethods has no set
     * order, so handler names must not be overloaded within a mixin.
     */
    private static Object run(Object mixin, String handler, Object... args) throws Exception {
        for (Method m : mixin.getClass().getSuperclass().getDeclaredMethods()) {
            if (m.getName().equals(handler)) {
                // Handlers may be private, so access is opened before the call.
                m.setAccessible(true);
                // The arguments must fit the handler's parameters, with boxing allowed; the
                // handler's return value, or null for void, is passed back.
                return m.invoke(mixin, args);
            }
        }
        throw new NoSuchMethodException(handler);
    }

    /**
     * Sets a field declared on the mixin class itself, standing for the target's shadowed field.
     */
    private static void shadow(Object mixin, String field, Object value) throws Exception {
        var f = mixin.getClass().getSuperclass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(mixin, value);
    }

    /** No character or item of the tree changes gun timing: each TaCZ mixin leaves the gun's own timing. */
    @Test
    void taczMixinsLeaveTheGunsOwnTimings() throws Exception {
        ServerPlayer shooter = Hosted.host().player("Dev");
        ShooterDataHolder data = new ShooterDataHolder();
        // Shot cooldown (getShootCoolDown RETURN).
        LivingEntityShootSpeedMixin shoot = new LivingEntityShootSpeedMixin() { };
        shadow(shoot, "shooter", shooter);
        shadow(shoot, "data", data);
        // The last shot was at 1000 and now is 1040, 40 ms later; the gun's cooldown of 60 must
        // come back unchanged.
        data.shootTimestamp = 1000L;
        // The callback is cancellable and starts at 60; getReturnValueJ reads it as a long.
        CallbackInfoReturnable<Long> cooldown = new CallbackInfoReturnable<>("getShootCoolDown", true, 60L);
        run(shoot, "dfs$accelerateShootCooldown", 1040L, cooldown);
        assertEquals(60L, cooldown.getReturnValueJ());
        // A timestamp of -1 means no shot has been fired; the handler must not cancel the
        // callback.
        data.shootTimestamp = -1L;
        CallbackInfoReturnable<Long> unshot = new CallbackInfoReturnable<>("getShootCoolDown", true, 60L);
        run(shoot, "dfs$accelerateShootCooldown", 1040L, unshot);
        assertFalse(unshot.isCancelled(), "no shot yet: the cooldown stays the gun's own");
        // Aiming progress (tickAimingProgress HEAD).
        LivingEntityAimSpeedMixin aim = new LivingEntityAimSpeedMixin() { };
        shadow(aim, "shooter", shooter);
        shadow(aim, "data", data);
        data.isAiming = true;
        // Aiming began 100 ms ago; the handler must leave that start time untouched.
        long started = System.currentTimeMillis() - 100L;
        data.aimingTimestamp = started;
        run(aim, "dfs$adjustAimTimestamp", new CallbackInfo("tickAimingProgress", false));
        assertEquals(started, data.aimingTimestamp);
        // Reload (tickReloadState HEAD), two ticks apart.
        LivingEntityReloadSpeedMixin reload = new LivingEntityReloadSpeedMixin() { };
        shadow(reload, "shooter", shooter);
        shadow(reload, "data", data);
        data.reloadStateType = new ReloadState.StateType(true);
        data.reloadTimestamp = 5000L;
        run(reload, "dfs$accelerateReload", new CallbackInfoReturnable<>("tickReloadState", false));
        // Waits 20 ms so real time passes between the two calls, as it would between ticks; the
        // reload start must still be 5000.
        Thread.sleep(20);
        run(reload, "dfs$accelerateReload", new CallbackInfoReturnable<>("tickReloadState", false));
        assertEquals(5000L, data.reloadTimestamp);
        // The local player's aiming.
        LocalPlayerAimSpeedMixin local = new LocalPlayerAimSpeedMixin() { };
        LocalPlayerDataHolder localData = new LocalPlayerDataHolder();
        // The client-side mixin shadows the local player from the Minecraft instance and its own
        // data holder.
        shadow(local, "player", Minecraft.getInstance().player);
        shadow(local, "data", localData);
        localData.clientIsAiming = true;
        localData.clientAimingTimestamp = started;
        run(local, "dfs$adjustAimTimestamp", new CallbackInfo("tickAimingProgress", false));
        assertEquals(started, localData.clientAimingTimestamp);
    }

    @Test
    void soundMixinsScalePitchAndHearingDistance() throws Exception {
        HookAuthorChargeSoundPitchMixin pitch = new HookAuthorChargeSoundPitchMixin() { };
        // The callback starts at 1.0; for the mod's charge step sound requested at pitch 30, the
        // handler returns 20.
        CallbackInfoReturnable<Float> charge = new CallbackInfoReturnable<>("calculatePitch", true, 1.0F);
        run(pitch, "dealt_force_skills$allowHighChargePitch", sound("dealt_force_skills", "hook_author_charge_step", 30F), charge);
        assertEquals(20.0F, charge.getReturnValueF());
        CallbackInfoReturnable<Float> other = new CallbackInfoReturnable<>("calculatePitch", true, 1.0F);
        // A vanilla sound at the same pitch is not cancelled, so the normal pitch calculation
        // stays.
        run(pitch, "dealt_force_skills$allowHighChargePitch", sound("minecraft", "block.stone.break", 30F), other);
        assertFalse(other.isCancelled());

        HearingSoundEngineMixin hearing = new HearingSoundEngineMixin() { };
        // Without the effect, a distance of 16 comes back unchanged; with Hearing Amplification at
        // amplifier 2 it becomes 16 × 1.3 = 20.8.
        assertEquals(16.0F, (float) run(hearing, "dealt_force_skills$hearingDistance", 16.0F));
        ServerPlayer dev = Hosted.host().player("Dev");
        dev.addEffect(new MobEffectInstance(ModEffects.HEARING_AMPLIFICATION, 100, 2));
        try {
            assertEquals(16.0F * 1.3F, (float) run(hearing, "dealt_force_skills$hearingDistance", 16.0F), 1e-4);
        } finally {
            // The effect is removed even when the assertion fails, so Dev carries nothing into
            // later tests.
            dev.removeEffect(ModEffects.HEARING_AMPLIFICATION);
        }
    }

    /**
     * A minimal SoundInstance with a chosen location and pitch, volume 1 and linear attenuation;
     * getSound returns null.
     */
    private static SoundInstance sound(String namespace, String path, float pitch) {
        return new SoundInstance() {
            public ResourceLocation getLocation() { return ResourceLocation.fromNamespaceAndPath(namespace, path); }
            public Sound getSound() { return null; }
            public float getVolume() { return 1F; }
            public float getPitch() { return pitch; }
            public boolean isRelative() { return false; }
            public Attenuation getAttenuation() { return Attenuation.LINEAR; }
        };
    }
}
