/*
 * Checks three mod effects on live entities in the hosted server. Corrosion and Manba Blinded are
 * applied to a zombie, and its movement speed and target are measured against the speed it had
 * before any effect. Stinger Stim Heal is given to a damaged player with Wither, and the test
 * ticks a second.
 */
package com.brirono.dealt_force_skills.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.brirono.dealt_force_skills.registry.ModEffects;

import host.Hosted;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;

class EffectsTest {
    /**
     * Places the zombie at x 40000.5 in the player's level, away from the spots other tests use,
     * and adds it as a fresh entity.
     */
    private static Monster zombie(ServerPlayer near) {
        Monster zombie = new Monster(EntityType.ZOMBIE, near.level());
        zombie.setPos(40000.5, 64, 0.5);
        near.serverLevel().addFreshEntity(zombie);
        return zombie;
    }

    @Test
    void corrosionAndManbaBlindedSlowAndBlindTheEntityThatHasThem() {
        Hosted.host().login("EffSlow");
        ServerPlayer p = Hosted.host().player("EffSlow");
        Monster zombie = zombie(p);
        // The base speed is read before any effect, and every later expectation is a fraction of
        // it.
        double speed = zombie.getAttributeValue(Attributes.MOVEMENT_SPEED);
        // At amplifier 3, corrosion leaves 75% of the base speed.
        zombie.addEffect(new MobEffectInstance(ModEffects.CORROSION, 100, 3));
        assertEquals(speed * 0.75, zombie.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        zombie.removeEffect(ModEffects.CORROSION);
        // Amplifier 0 blinds without slowing; amplifier 1 slows to 60%.
        zombie.setTarget(p);
        zombie.addEffect(new MobEffectInstance(ModEffects.MANBA_BLINDED, 100, 0));
        // The target is only dropped during a server tick, so one tick runs before the check.
        Hosted.run("tick 1");
        assertNull(zombie.getTarget());
        assertEquals(speed, zombie.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        zombie.removeEffect(ModEffects.MANBA_BLINDED);
        // Once the amplifier-0 effect is removed, the amplifier-1 instance applies its slow, to
        // 60% of the base speed.
        zombie.addEffect(new MobEffectInstance(ModEffects.MANBA_BLINDED, 100, 1));
        assertEquals(speed * 0.6, zombie.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        // Removes the zombie so it does not stay in the shared world.
        zombie.discard();
    }

    @Test
    void stingerStimHealStripsHarmfulEffectsAndHealsEachSecond() {
        Hosted.host().login("EffStim");
        ServerPlayer p = Hosted.host().player("EffStim");
        p.setHealth(10F);
        p.addEffect(new MobEffectInstance(MobEffects.WITHER, 200));
        // Amplifier 1 for 100 ticks; after 20 ticks (one second) the Wither must be gone and the
        // health above 10.
        p.addEffect(new MobEffectInstance(ModEffects.STINGER_STIM_HEAL, 100, 1));
        Hosted.run("tick 20");
        assertFalse(p.hasEffect(MobEffects.WITHER));
        assertTrue(p.getHealth() > 10F, "healed: " + p.getHealth());
    }
}
