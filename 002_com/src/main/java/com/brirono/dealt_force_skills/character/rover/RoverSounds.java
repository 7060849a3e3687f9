/*
 * Reuses vanilla SoundEvents for each rover action instead of new sounds. Some vanilla entries are
 * holders and need value() to yield the SoundEvent, while others are plain fields. DOG_RECALL and
 * DOG_RETREAT share the wolf whine.
 */
package com.brirono.dealt_force_skills.character.rover;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public final class RoverSounds {
    public static final SoundEvent SMOKE_EQUIP = SoundEvents.ARMOR_EQUIP_IRON.value();
    public static final SoundEvent SMOKE_STOW = SoundEvents.ARMOR_EQUIP_LEATHER.value();
    public static final SoundEvent SMOKE_THROW = SoundEvents.SNOWBALL_THROW;
    public static final SoundEvent SMOKE_BOUNCE = SoundEvents.STONE_HIT;
    public static final SoundEvent SMOKE_BURST = SoundEvents.FIRE_EXTINGUISH;
    public static final SoundEvent INJECTOR_EQUIP = SoundEvents.CROSSBOW_LOADING_START.value();
    public static final SoundEvent INJECTOR_STOW = SoundEvents.CROSSBOW_LOADING_END.value();
    public static final SoundEvent INJECTOR_MODE = SoundEvents.LEVER_CLICK;
    public static final SoundEvent INJECTOR_FIRE = SoundEvents.CROSSBOW_SHOOT;
    public static final SoundEvent INJECTOR_BURST = SoundEvents.SPLASH_POTION_BREAK;
    public static final SoundEvent DOG_SUMMON = SoundEvents.WOLF_AMBIENT;
    public static final SoundEvent DOG_COMMAND = SoundEvents.NOTE_BLOCK_BELL.value();
    public static final SoundEvent DOG_RECALL = SoundEvents.WOLF_WHINE;
    public static final SoundEvent DOG_ATTACK = SoundEvents.WOLF_GROWL;
    public static final SoundEvent DOG_RETREAT = SoundEvents.WOLF_WHINE;

    private RoverSounds() {
    }
}
