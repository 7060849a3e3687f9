// Stand-in for Minecraft: net.minecraft.sounds.SoundEvents, written from the calls of this project; not the real class.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** The vanilla sounds the project plays; some are held in registry holders, as in the game. */
public class SoundEvents {
    public static final Holder<SoundEvent> ARMOR_EQUIP_IRON = holder("item.armor.equip_iron");
    public static final Holder<SoundEvent> ARMOR_EQUIP_LEATHER = holder("item.armor.equip_leather");
    public static final Holder<SoundEvent> CROSSBOW_LOADING_START = holder("item.crossbow.loading.start");
    public static final Holder<SoundEvent> CROSSBOW_LOADING_END = holder("item.crossbow.loading.end");
    public static final Holder<SoundEvent> NOTE_BLOCK_BELL = holder("block.note_block.bell");
    public static final SoundEvent CROSSBOW_SHOOT = event("item.crossbow.shoot");
    public static final SoundEvent FIRE_EXTINGUISH = event("block.fire.extinguish");
    public static final SoundEvent LEVER_CLICK = event("block.lever.click");
    public static final SoundEvent PLAYER_HURT = event("entity.player.hurt");
    public static final SoundEvent SNOWBALL_THROW = event("entity.snowball.throw");
    public static final SoundEvent SPLASH_POTION_BREAK = event("entity.splash_potion.break");
    public static final SoundEvent STONE_HIT = event("block.stone.hit");
    public static final SoundEvent WOLF_AMBIENT = event("entity.wolf.ambient");
    public static final SoundEvent WOLF_GROWL = event("entity.wolf.growl");
    public static final SoundEvent WOLF_WHINE = event("entity.wolf.whine");

    private static SoundEvent event(String name) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(name));
    }

    private static Holder<SoundEvent> holder(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        // The holder is built directly with its key and event, not obtained by registering the
        // event in the sound-event registry as the game does.
        return new Holder.Reference<>(ResourceKey.create(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("sound_event")), id),
                SoundEvent.createVariableRangeEvent(id));
    }
}
