/*
 * Declares and registers every sound event of the dealt_force_skills namespace through one
 * NeoForge DeferredRegister. Each event is exposed as a public DeferredHolder that other code can
 * play once the registry has been populated. Most entries go through reg, which builds a
 * volume-scaled (variable-range) event; a few go through regFixed, which sets an explicit hearing
 * distance. Two string-keyed lookup maps and one numbered list are built by helper methods during
 * the same static initialisation, and lexNinjiaSound and gamblerPowerSound resolve those string
 * ids at play time. Loading the class performs every registration, so it must be loaded before the
 * registry's registration event fires.
 */
package com.brirono.dealt_force_skills.registry;

import com.brirono.dealt_force_skills.character.lexninjia.LexNinjiaArt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds no instance state; it is purely a static table. Java runs the static field initialisers
 * top to bottom on first access to the class. Every reg call below therefore executes at that
 * moment, and the declaration order is the order in which ids are handed to SOUNDS.
 */
public class ModSounds {
    /**
     * Declared first because every later initialiser calls reg or regFixed, and both dereference
     * SOUNDS. A register declared below them would still be null while they run, and class
     * initialisation would fail with a NullPointerException. This namespace string must equal the
     * one used inside reg and regFixed, or the registry key and the event's own location would
     * disagree. Registering an id that is already present makes DeferredRegister.register throw
     * IllegalArgumentException, which aborts class loading.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT,
            "dealt_force_skills");

    /**
     * Built before any single-sound field, so the ids supplied by LexNinjiaArt are claimed first.
     * A later field reusing one of those strings would fail the duplicate-registration check. The
     * map is read-only; see registerLexNinjiaSounds for how keys and ids are formed.
     */
    public static final Map<String, DeferredHolder<SoundEvent, SoundEvent>> LEX_NINJIA_SOUNDS = registerLexNinjiaSounds();
    /**
     * Keys are bare power names, but the registered ids carry the "gambler.power." prefix. Callers
     * must look up "devour", not "gambler.power.devour". See registerGamblerPowerSounds.
     */
    public static final Map<String, DeferredHolder<SoundEvent, SoundEvent>> GAMBLER_POWER_SOUNDS =
            registerGamblerPowerSounds();

    /**
     * Registered as dealt_force_skills:skills_cd with a variable range. The client finds the audio
     * through the entry of the same name in the namespace's sounds.json. Renaming the string here
     * without renaming that entry leaves the event with no sound to play.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SKILLS_CD = reg("skills_cd");
    /**
     * Only the quoted id reaches the registry; the Java field name plays no part. Renaming the
     * constant is therefore safe for saved or networked references, but renaming the string is
     * not.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SKILLS_READY = reg("skills_ready");

    /**
     * Ids in this group contain a dot, as in "gambler.draw". ResourceLocation accepts dots in a
     * path, so the dot is simply part of the id, and the sounds.json key must be spelled
     * "gambler.draw" exactly. None of these ids starts with "gambler.power.", so none can collide
     * with the entries already added to GAMBLER_POWER_SOUNDS.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> GAMBLER_DRAW = reg("gambler.draw");
    /**
     * Registered as dealt_force_skills:gambler.shield_block. It is a separate registry entry from
     * the unprefixed shield ids below, because the full path strings differ.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> GAMBLER_SHIELD_BLOCK =
            reg("gambler.shield_block");
    /**
     * The three ids ending in _bgm are built the same way as short effects. Nothing in this class
     * marks them as music or as looping, so any streaming or repetition has to come from their
     * sounds.json entries or from the caller.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> GAMBLER_HAKKO_ICHIU_BGM =
            reg("gambler.hakko_ichiu_bgm");
    public static final DeferredHolder<SoundEvent, SoundEvent> GAMBLER_ARENA_BGM =
            reg("gambler.arena_bgm");
    /**
     * Like every reg entry, this event is heard 16 blocks away at volume 1.0 or lower, and farther
     * only when a caller passes a volume above 1.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> GAMBLER_CORE_JACKPOT_BGM =
            reg("gambler.core_jackpot_bgm");

    /**
     * Unprefixed ids such as shield_bash and grapple_fire coexist with the "sineva."-prefixed ids
     * further down, such as "sineva.shield_bash". The register treats them as distinct keys
     * because the full path strings differ, so both registrations succeed.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SHIELD_BASH = reg("shield_bash");
    public static final DeferredHolder<SoundEvent, SoundEvent> GRAPPLE_FIRE = reg("grapple_fire");
    public static final DeferredHolder<SoundEvent, SoundEvent> GRAPPLE_HIT = reg("grapple_hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> WIRE_PLACE = reg("wire_place");
    public static final DeferredHolder<SoundEvent, SoundEvent> WIRE_STEP = reg("wire_step");

    /**
     * Each constant in this block maps one-to-one to a registry path equal to its quoted id. For
     * example, HVK_ASARA_ARENA_OPEN becomes dealt_force_skills:hvk_asara_arena_open.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> HVK_CONSTRUCTOR_CRAFT_START =
            reg("hvk_constructor_craft_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> HVK_CONSTRUCTOR_CRAFT_FINISH =
            reg("hvk_constructor_craft_finish");
    public static final DeferredHolder<SoundEvent, SoundEvent> HVK_ASARA_ARENA_OPEN =
            reg("hvk_asara_arena_open");
    public static final DeferredHolder<SoundEvent, SoundEvent> HVK_ASARA_ARENA_START =
            reg("hvk_asara_arena_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> HVK_ASARA_ARENA_FAILURE =
            reg("hvk_asara_arena_failure");
    public static final DeferredHolder<SoundEvent, SoundEvent> HVK_ASARA_ARENA_SUCCESS =
            reg("hvk_asara_arena_success");
    /**
     * The upgrade and downgrade-or-clear ids are two independent events. Nothing here links them,
     * so callers choose which one to play.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> HVK_ENCHANT_INFUSION_UPGRADE =
            reg("hvk_enchant_infusion_upgrade");
    /**
     * ResourceLocation only permits lowercase letters, digits and the characters _ - . / in a
     * path, so long ids like this one must stay lowercase. An uppercase character would make
     * registration throw while the class loads.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> HVK_ENCHANT_INFUSION_DOWNGRADE_OR_CLEAR =
            reg("hvk_enchant_infusion_downgrade_or_clear");
    public static final DeferredHolder<SoundEvent, SoundEvent> HVK_DISASSEMBLER_USE =
            reg("hvk_disassembler_use");
    public static final DeferredHolder<SoundEvent, SoundEvent> HVK_DISASSEMBLER_REPEL =
            reg("hvk_disassembler_repel");
    /**
     * Follows the same reg path as its neighbours. Adding a sound anywhere in this class needs
     * only a new field with a unique id, because the helper supplies the namespace and the range
     * rule.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> BOMB_SUIT_EQUIP =
            reg("bomb_suit_equip");

    /**
     * This group uses a dot separator, as the gambler ids do. Every id must still be unique across
     * the whole class, and the register enforces that at class load rather than at play time.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SINEVA_SHIELD_BASH =
            reg("sineva.shield_bash");
    public static final DeferredHolder<SoundEvent, SoundEvent> SINEVA_SHIELD_BASH_CHARGE =
            reg("sineva.shield_bash_charge");
    public static final DeferredHolder<SoundEvent, SoundEvent> SINEVA_SHIELD_HIT =
            reg("sineva.shield_hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> SINEVA_PROJECTILE_REFLECT =
            reg("sineva.projectile_reflect");
    /**
     * Ids ending in _voice are registered like any other effect. Volume-based hearing distance
     * applies to them too, so a caller raising volume above 1 extends how far they carry.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SINEVA_SHIELD_BASH_CONTROL_VOICE =
            reg("sineva.shield_bash_control_voice");
    public static final DeferredHolder<SoundEvent, SoundEvent> SINEVA_SHIELD_TOGGLE =
            reg("sineva.shield_toggle");
    public static final DeferredHolder<SoundEvent, SoundEvent> SINEVA_GRAPPLE_FIRE =
            reg("sineva.grapple_fire");
    public static final DeferredHolder<SoundEvent, SoundEvent> SINEVA_RIOT_SUIT_PREPARE =
            reg("sineva.riot_suit_prepare");
    public static final DeferredHolder<SoundEvent, SoundEvent> SINEVA_RIOT_SUIT_WALK =
            reg("sineva.riot_suit_walk");
    public static final DeferredHolder<SoundEvent, SoundEvent> SINEVA_GRAPPLE_HIT =
            reg("sineva.grapple_hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> SINEVA_GRAPPLE_HIT_VOICE =
            reg("sineva.grapple_hit_voice");
    public static final DeferredHolder<SoundEvent, SoundEvent> SINEVA_GRAPPLE_DRAG =
            reg("sineva.grapple_drag");
    public static final DeferredHolder<SoundEvent, SoundEvent> SINEVA_GRAPPLE_BREAK_VOICE =
            reg("sineva.grapple_break_voice");
    public static final DeferredHolder<SoundEvent, SoundEvent> SINEVA_GRAPPLE_CHARGE_READY =
            reg("sineva.grapple_charge_ready");
    /**
     * The viewport break id and its _voice companion are two events. Playing both takes two calls
     * by the code that uses them.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SINEVA_VIEWPORT_BREAK =
            reg("sineva.viewport_break");
    public static final DeferredHolder<SoundEvent, SoundEvent> SINEVA_VIEWPORT_BREAK_VOICE =
            reg("sineva.viewport_break_voice");
    /**
     * Registered as dealt_force_skills:sineva.barbed_wire_throw. The land and walk-on ids below
     * are separate registry entries with no shared state.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SINEVA_BARBED_WIRE_THROW =
            reg("sineva.barbed_wire_throw");
    public static final DeferredHolder<SoundEvent, SoundEvent> SINEVA_GRAPPLE_RETRACT =
            reg("sineva.grapple_retract");
    public static final DeferredHolder<SoundEvent, SoundEvent> SINEVA_RIOT_SUIT_VOICE =
            reg("sineva.riot_suit_voice");
    public static final DeferredHolder<SoundEvent, SoundEvent> SINEVA_BARBED_WIRE_LAND =
            reg("sineva.barbed_wire_land");
    /**
     * Registered as dealt_force_skills:sineva.grapple_charge. SINEVA_GRAPPLE_CHARGE_READY above is
     * a different path, even though it starts with the same words.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SINEVA_GRAPPLE_CHARGE =
            reg("sineva.grapple_charge");
    public static final DeferredHolder<SoundEvent, SoundEvent> SINEVA_WALK_ON_BARBED_WIRE =
            reg("sineva.walk_on_barbed_wire");

    /**
     * These are unprefixed effect ids. As with all reg entries, hearing distance follows the
     * playing volume: 16 blocks at volume 1.0 and 32 blocks at volume 2.0.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> INCENDIARY_READY =
            reg("incendiary_ready");
    public static final DeferredHolder<SoundEvent, SoundEvent> INCENDIARY_THROW =
            reg("incendiary_throw");
    public static final DeferredHolder<SoundEvent, SoundEvent> INCENDIARY_EXPLODE =
            reg("incendiary_explode");
    /**
     * The quick-cover ready, throw and deploy ids are independent holders. Their declaration order
     * affects only the order in which they reach the register.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> QUICK_COVER_READY =
            reg("quick_cover_ready");
    public static final DeferredHolder<SoundEvent, SoundEvent> QUICK_COVER_THROW =
            reg("quick_cover_throw");
    public static final DeferredHolder<SoundEvent, SoundEvent> QUICK_COVER_DEPLOY =
            reg("quick_cover_deploy");
    /**
     * MISSILE_FIRE and MISSILE_EXPLODE are variable-range, while MISSILE_FLY between them is
     * fixed-range. Only the flight sound keeps the same hearing distance when a caller changes
     * volume.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> MISSILE_FIRE =
            reg("missile_fire");
    /**
     * regFixed with 64f makes the event audible up to 64 blocks at any volume. By contrast, a reg
     * entry would need volume 4.0 to reach the same distance (16 × 4 = 64).
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> MISSILE_FLY =
            regFixed("missile_fly", 64f);
    public static final DeferredHolder<SoundEvent, SoundEvent> MISSILE_EXPLODE =
            reg("missile_explode");
    /**
     * Registered as dealt_force_skills:bomblet_explode, using the same variable range as
     * MISSILE_EXPLODE.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> BOMBLET_EXPLODE =
            reg("bomblet_explode");

    /**
     * The d_wolf_ ids are plain paths. The leading letter and underscore are part of the id and
     * must match the sounds.json key character for character.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> D_WOLF_HAND_CANNON_EQUIP =
            reg("d_wolf_hand_cannon_equip");
    public static final DeferredHolder<SoundEvent, SoundEvent> D_WOLF_HAND_CANNON_FIRE =
            reg("d_wolf_hand_cannon_fire");
    public static final DeferredHolder<SoundEvent, SoundEvent> D_WOLF_HAND_CANNON_FUSE =
            reg("d_wolf_hand_cannon_fuse");
    public static final DeferredHolder<SoundEvent, SoundEvent> D_WOLF_HAND_CANNON_IMPACT =
            reg("d_wolf_hand_cannon_impact");
    public static final DeferredHolder<SoundEvent, SoundEvent> D_WOLF_HAND_CANNON_EXPLODE =
            reg("d_wolf_hand_cannon_explode");
    public static final DeferredHolder<SoundEvent, SoundEvent> D_WOLF_SMOKE_EQUIP =
            reg("d_wolf_smoke_equip");
    public static final DeferredHolder<SoundEvent, SoundEvent> D_WOLF_SMOKE_THROW =
            reg("d_wolf_smoke_throw");
    public static final DeferredHolder<SoundEvent, SoundEvent> D_WOLF_SMOKE_BURST =
            reg("d_wolf_smoke_burst");
    /**
     * The overload ids form start, active, kill-extension, step and end events, each registered
     * separately. Nothing here enforces an order between them; sequencing is up to the code that
     * plays them.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> D_WOLF_OVERLOAD_START =
            reg("d_wolf_overload_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> D_WOLF_OVERLOAD_ACTIVE =
            reg("d_wolf_overload_active");
    public static final DeferredHolder<SoundEvent, SoundEvent> D_WOLF_OVERLOAD_KILL_EXTENSION =
            reg("d_wolf_overload_kill_extension");
    public static final DeferredHolder<SoundEvent, SoundEvent> D_WOLF_OVERLOAD_STEP =
            reg("d_wolf_overload_step");
    public static final DeferredHolder<SoundEvent, SoundEvent> D_WOLF_OVERLOAD_END =
            reg("d_wolf_overload_end");

    /**
     * The trap and nest ids follow an equip, deploy, ready, trigger naming per device. Each is a
     * separate registry entry with its own holder.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> GIZMO_SMOKE_TRAP_EQUIP =
            reg("gizmo_smoke_trap_equip");
    public static final DeferredHolder<SoundEvent, SoundEvent> GIZMO_SMOKE_TRAP_DEPLOY =
            reg("gizmo_smoke_trap_deploy");
    public static final DeferredHolder<SoundEvent, SoundEvent> GIZMO_SMOKE_TRAP_READY =
            reg("gizmo_smoke_trap_ready");
    public static final DeferredHolder<SoundEvent, SoundEvent> GIZMO_SMOKE_TRAP_TRIGGER =
            reg("gizmo_smoke_trap_trigger");
    public static final DeferredHolder<SoundEvent, SoundEvent> GIZMO_SPIDER_NEST_EQUIP =
            reg("gizmo_spider_nest_equip");
    public static final DeferredHolder<SoundEvent, SoundEvent> GIZMO_SPIDER_NEST_DEPLOY =
            reg("gizmo_spider_nest_deploy");
    public static final DeferredHolder<SoundEvent, SoundEvent> GIZMO_SPIDER_NEST_READY =
            reg("gizmo_spider_nest_ready");
    public static final DeferredHolder<SoundEvent, SoundEvent> GIZMO_SPIDER_NEST_TRIGGER =
            reg("gizmo_spider_nest_trigger");
    /**
     * The numbered hit-voice variants are three independent fields, not a list. Choosing one at
     * random requires the caller to gather them itself, unlike HOOK_AUTHOR_78, which
     * registerIndexed already returns as a list.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> GIZMO_SPIDER_HIT_VOICE_1 =
            reg("gizmo_spider_hit_voice_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> GIZMO_SPIDER_HIT_VOICE_2 =
            reg("gizmo_spider_hit_voice_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> GIZMO_SPIDER_HIT_VOICE_3 =
            reg("gizmo_spider_hit_voice_3");
    public static final DeferredHolder<SoundEvent, SoundEvent> GIZMO_SPIDERLING_CRAWL =
            reg("gizmo_spiderling_crawl");
    public static final DeferredHolder<SoundEvent, SoundEvent> GIZMO_SPIDERLING_EXPLODE =
            reg("gizmo_spiderling_explode");
    /**
     * The t_boy ids repeat the pattern of the spider ids above, with their own numbered hit
     * voices. A shared suffix does not make two ids collide, because the full strings differ.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> GIZMO_T_BOY_EQUIP =
            reg("gizmo_t_boy_equip");
    public static final DeferredHolder<SoundEvent, SoundEvent> GIZMO_T_BOY_DEPLOY =
            reg("gizmo_t_boy_deploy");
    public static final DeferredHolder<SoundEvent, SoundEvent> GIZMO_T_BOY_HIT_VOICE_1 =
            reg("gizmo_t_boy_hit_voice_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> GIZMO_T_BOY_HIT_VOICE_2 =
            reg("gizmo_t_boy_hit_voice_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> GIZMO_T_BOY_HIT_VOICE_3 =
            reg("gizmo_t_boy_hit_voice_3");
    public static final DeferredHolder<SoundEvent, SoundEvent> GIZMO_T_BOY_TRIGGER =
            reg("gizmo_t_boy_trigger");
    public static final DeferredHolder<SoundEvent, SoundEvent> GIZMO_T_BOY_CRAWL =
            reg("gizmo_t_boy_crawl");

    /**
     * These are plain variable-range events. The trap and grenade ids follow the same
     * equip-to-explode naming used by other groups, but each is registered on its own.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SHEPHERD_SONIC_TRAP_EQUIP =
            reg("shepherd_sonic_trap_equip");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHEPHERD_SONIC_TRAP_DEPLOY =
            reg("shepherd_sonic_trap_deploy");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHEPHERD_SONIC_TRAP_READY =
            reg("shepherd_sonic_trap_ready");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHEPHERD_SONIC_TRAP_TRIGGER =
            reg("shepherd_sonic_trap_trigger");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHEPHERD_SONIC_TRAP_EXPLODE =
            reg("shepherd_sonic_trap_explode");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHEPHERD_SONIC_SHOCK_HIT =
            reg("shepherd_sonic_shock_hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHEPHERD_FRAG_GRENADE_EQUIP =
            reg("shepherd_frag_grenade_equip");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHEPHERD_FRAG_GRENADE_PIN =
            reg("shepherd_frag_grenade_pin");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHEPHERD_FRAG_GRENADE_THROW =
            reg("shepherd_frag_grenade_throw");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHEPHERD_FRAG_GRENADE_BOUNCE =
            reg("shepherd_frag_grenade_bounce");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHEPHERD_FRAG_GRENADE_EXPLODE =
            reg("shepherd_frag_grenade_explode");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHEPHERD_FRAG_GRENADE_HIT =
            reg("shepherd_frag_grenade_hit");
    /**
     * Registered as dealt_force_skills:shepherd_armor_break. LUNA_ARMOR_BREAK further down is a
     * distinct path, because the prefix differs.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SHEPHERD_ARMOR_BREAK =
            reg("shepherd_armor_break");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHEPHERD_DRONE_TAKEOFF =
            reg("shepherd_drone_takeoff");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHEPHERD_DRONE_FLY =
            reg("shepherd_drone_fly");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHEPHERD_DRONE_COUNTDOWN =
            reg("shepherd_drone_countdown");
    public static final DeferredHolder<SoundEvent, SoundEvent> SHEPHERD_DRONE_STUN =
            reg("shepherd_drone_stun");

    /**
     * The bow and grenade ids here are variable-range like the rest. The two recon entries below
     * are the exceptions in this group.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> LUNA_BOW_EQUIP =
            reg("luna_bow_equip");
    public static final DeferredHolder<SoundEvent, SoundEvent> LUNA_BOW_CHARGE =
            reg("luna_bow_charge");
    public static final DeferredHolder<SoundEvent, SoundEvent> LUNA_ARROW_RELEASE =
            reg("luna_arrow_release");
    public static final DeferredHolder<SoundEvent, SoundEvent> LUNA_SHOCK_ARROW_PULSE =
            reg("luna_shock_arrow_pulse");
    public static final DeferredHolder<SoundEvent, SoundEvent> LUNA_GRENADE_EQUIP =
            reg("luna_grenade_equip");
    public static final DeferredHolder<SoundEvent, SoundEvent> LUNA_GRENADE_PIN =
            reg("luna_grenade_pin");
    public static final DeferredHolder<SoundEvent, SoundEvent> LUNA_GRENADE_THROW =
            reg("luna_grenade_throw");
    public static final DeferredHolder<SoundEvent, SoundEvent> LUNA_GRENADE_BOUNCE =
            reg("luna_grenade_bounce");
    public static final DeferredHolder<SoundEvent, SoundEvent> LUNA_GRENADE_EXPLODE =
            reg("luna_grenade_explode");
    public static final DeferredHolder<SoundEvent, SoundEvent> LUNA_GRENADE_HIT =
            reg("luna_grenade_hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> LUNA_ARMOR_BREAK =
            reg("luna_armor_break");
    /**
     * Fixed at 40 blocks, so the recon flight and detection sounds reach the same distance
     * whatever volume a caller passes. LUNA_POSITION_REVEAL, just after them, is variable-range
     * again.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> LUNA_RECON_ARROW_FLY =
            regFixed("luna_recon_arrow_fly", 40f);
    public static final DeferredHolder<SoundEvent, SoundEvent> LUNA_RECON_DETECTION =
            regFixed("luna_recon_detection", 40f);
    /**
     * Reaching 40 blocks with this variable-range event would take a caller volume of 2.5 (16 ×
     * 2.5 = 40).
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> LUNA_POSITION_REVEAL =
            reg("luna_position_reveal");
    public static final DeferredHolder<SoundEvent, SoundEvent> LUNA_REVEAL_VOICE =
            reg("luna_reveal_voice");

    /**
     * This block holds the knife, interference and first flash-drone ids. More flash-drone ids
     * with the same prefix are registered further down, which works because registration depends
     * only on unique ids, not on grouping.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> HACKCLAW_KNIFE_EQUIP =
            reg("hackclaw_knife_equip");
    public static final DeferredHolder<SoundEvent, SoundEvent> HACKCLAW_KNIFE_THROW =
            reg("hackclaw_knife_throw");
    public static final DeferredHolder<SoundEvent, SoundEvent> HACKCLAW_INTERFERENCE_DEPLOY =
            reg("hackclaw_interference_deploy");
    public static final DeferredHolder<SoundEvent, SoundEvent> HACKCLAW_HACK_SUCCESS =
            reg("hackclaw_hack_success");
    public static final DeferredHolder<SoundEvent, SoundEvent> HACKCLAW_ELECTRONIC_DEVICE_DESTROYED =
            reg("hackclaw_electronic_device_destroyed");
    public static final DeferredHolder<SoundEvent, SoundEvent> HACKCLAW_FLASH_DRONE_THROW =
            reg("hackclaw_flash_drone_throw");
    public static final DeferredHolder<SoundEvent, SoundEvent> HACKCLAW_FLASH_DRONE_FLASH =
            reg("hackclaw_flash_drone_flash");
    public static final DeferredHolder<SoundEvent, SoundEvent> HACKCLAW_FLASH_DRONE_DESTROYED =
            reg("hackclaw_flash_drone_destroyed");
    /**
     * VYRON_FALLING_LOOP and VYRON_POWERED_ACTIVE are registered exactly like one-shot sounds.
     * Whether they repeat depends on their sounds.json entries or on the caller replaying them.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> VYRON_POWERED_LAND =
            reg("vyron_powered_land");
    public static final DeferredHolder<SoundEvent, SoundEvent> VYRON_POWERED_ACTIVATE =
            reg("vyron_powered_activate");
    public static final DeferredHolder<SoundEvent, SoundEvent> VYRON_DASH =
            reg("vyron_dash");
    public static final DeferredHolder<SoundEvent, SoundEvent> VYRON_FALLING_LOOP =
            reg("vyron_falling_loop");
    public static final DeferredHolder<SoundEvent, SoundEvent> VYRON_MAGNETIC_BOMB_EQUIP =
            reg("vyron_magnetic_bomb_equip");
    public static final DeferredHolder<SoundEvent, SoundEvent> VYRON_MAGNETIC_BOMB_STOW =
            reg("vyron_magnetic_bomb_stow");
    public static final DeferredHolder<SoundEvent, SoundEvent> VYRON_MAGNETIC_BOMB_THROW =
            reg("vyron_magnetic_bomb_throw");
    public static final DeferredHolder<SoundEvent, SoundEvent> VYRON_MAGNETIC_BOMB_ATTACH =
            reg("vyron_magnetic_bomb_attach");
    /**
     * The countdown id is a single event. Any per-tick repetition would come from repeated play
     * calls, since the registry holds one entry.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> VYRON_MAGNETIC_BOMB_COUNTDOWN =
            reg("vyron_magnetic_bomb_countdown");
    public static final DeferredHolder<SoundEvent, SoundEvent> VYRON_MAGNETIC_BOMB_EXPLODE =
            reg("vyron_magnetic_bomb_explode");
    public static final DeferredHolder<SoundEvent, SoundEvent> VYRON_POWERED_ACTIVE =
            reg("vyron_powered_active");
    /**
     * The tiger-cannon ids run from equip to hit feedback, each as its own holder. Equip and stow
     * are separate entries rather than one event reused.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> VYRON_TIGER_CANNON_EQUIP =
            reg("vyron_tiger_cannon_equip");
    public static final DeferredHolder<SoundEvent, SoundEvent> VYRON_TIGER_CANNON_STOW =
            reg("vyron_tiger_cannon_stow");
    public static final DeferredHolder<SoundEvent, SoundEvent> VYRON_TIGER_CANNON_READY =
            reg("vyron_tiger_cannon_ready");
    public static final DeferredHolder<SoundEvent, SoundEvent> VYRON_TIGER_CANNON_FIRE =
            reg("vyron_tiger_cannon_fire");
    public static final DeferredHolder<SoundEvent, SoundEvent> VYRON_TIGER_CANNON_BOUNCE =
            reg("vyron_tiger_cannon_bounce");
    public static final DeferredHolder<SoundEvent, SoundEvent> VYRON_TIGER_CANNON_EXPLODE =
            reg("vyron_tiger_cannon_explode");
    public static final DeferredHolder<SoundEvent, SoundEvent> VYRON_TIGER_CANNON_HIT_FEEDBACK =
            reg("vyron_tiger_cannon_hit_feedback");

    /**
     * The rotor entries include idle and fly loop ids. As with every reg entry, the registry
     * stores only the id and the range rule, not the audio or whether it loops.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> NOX_ROTOR_EQUIP =
            reg("nox_rotor_equip");
    public static final DeferredHolder<SoundEvent, SoundEvent> NOX_ROTOR_STOW =
            reg("nox_rotor_stow");
    public static final DeferredHolder<SoundEvent, SoundEvent> NOX_ROTOR_LOCK =
            reg("nox_rotor_lock");
    public static final DeferredHolder<SoundEvent, SoundEvent> NOX_ROTOR_THROW =
            reg("nox_rotor_throw");
    public static final DeferredHolder<SoundEvent, SoundEvent> NOX_ROTOR_IDLE_LOOP =
            reg("nox_rotor_idle_loop");
    public static final DeferredHolder<SoundEvent, SoundEvent> NOX_ROTOR_START_FLY =
            reg("nox_rotor_start_fly");
    public static final DeferredHolder<SoundEvent, SoundEvent> NOX_ROTOR_FLY_LOOP =
            reg("nox_rotor_fly_loop");
    public static final DeferredHolder<SoundEvent, SoundEvent> NOX_ROTOR_FLY_END =
            reg("nox_rotor_fly_end");
    public static final DeferredHolder<SoundEvent, SoundEvent> NOX_ROTOR_DESTROYED =
            reg("nox_rotor_destroyed");
    public static final DeferredHolder<SoundEvent, SoundEvent> NOX_ROTOR_BOUNCE =
            reg("nox_rotor_bounce");
    public static final DeferredHolder<SoundEvent, SoundEvent> NOX_ROTOR_EXPLODE =
            reg("nox_rotor_explode");
    /**
     * The flash group ends with three hit ids (plain, _full and _partial), each its own event.
     * Code that distinguishes full from partial hits must reference the matching field.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> NOX_FLASH_EQUIP =
            reg("nox_flash_equip");
    public static final DeferredHolder<SoundEvent, SoundEvent> NOX_FLASH_PIN =
            reg("nox_flash_pin");
    public static final DeferredHolder<SoundEvent, SoundEvent> NOX_FLASH_THROW =
            reg("nox_flash_throw");
    public static final DeferredHolder<SoundEvent, SoundEvent> NOX_FLASH_BOUNCE =
            reg("nox_flash_bounce");
    public static final DeferredHolder<SoundEvent, SoundEvent> NOX_FLASH_EXPLODE =
            reg("nox_flash_explode");
    public static final DeferredHolder<SoundEvent, SoundEvent> NOX_FLASH_HIT =
            reg("nox_flash_hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> NOX_FLASH_HIT_FULL =
            reg("nox_flash_hit_full");
    public static final DeferredHolder<SoundEvent, SoundEvent> NOX_FLASH_HIT_PARTIAL =
            reg("nox_flash_hit_partial");
    /**
     * The stealth start, active-loop and warning ids are independent. Stopping the loop is a
     * sound-manager concern outside this registry.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> NOX_STEALTH_START =
            reg("nox_stealth_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> NOX_STEALTH_ACTIVE_LOOP =
            reg("nox_stealth_active_loop");
    public static final DeferredHolder<SoundEvent, SoundEvent> NOX_STEALTH_WARNING =
            reg("nox_stealth_warning");
    public static final DeferredHolder<SoundEvent, SoundEvent> NOX_DECOY_BREAK =
            reg("nox_decoy_break");

    /**
     * The duel control sounds here are numbered 1 to 4 as separate fields. Selecting one by number
     * requires the caller to map the number to a field.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> MANBA_ELBOW_START =
            reg("manba_elbow_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> MANBA_ELBOW_HIT =
            reg("manba_elbow_hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> MANBA_FLASHLIGHT_BLIND =
            reg("manba_flashlight_blind");
    /**
     * MANBA_DUEL_BGM is built with the same variable-range reg call as the short effects around
     * it.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> MANBA_DUEL_BGM =
            reg("manba_duel_bgm");
    public static final DeferredHolder<SoundEvent, SoundEvent> MANBA_DUEL_CONTROL_1 =
            reg("manba_duel_control_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> MANBA_DUEL_CONTROL_2 =
            reg("manba_duel_control_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> MANBA_DUEL_CONTROL_3 =
            reg("manba_duel_control_3");
    public static final DeferredHolder<SoundEvent, SoundEvent> MANBA_DUEL_CONTROL_4 =
            reg("manba_duel_control_4");
    public static final DeferredHolder<SoundEvent, SoundEvent> MANBA_DUEL_REVIVE =
            reg("manba_duel_revive");
    public static final DeferredHolder<SoundEvent, SoundEvent> MANBA_DUEL_EXECUTE =
            reg("manba_duel_execute");

    /**
     * The smoke, drone and stim ids are registered in that order. Order has no effect on lookups,
     * which always go through the holders.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> STINGER_SMOKE_EQUIP =
            reg("stinger_smoke_equip");
    public static final DeferredHolder<SoundEvent, SoundEvent> STINGER_SMOKE_THROW =
            reg("stinger_smoke_throw");
    public static final DeferredHolder<SoundEvent, SoundEvent> STINGER_SMOKE_BURST =
            reg("stinger_smoke_burst");
    public static final DeferredHolder<SoundEvent, SoundEvent> STINGER_DRONE_EQUIP =
            reg("stinger_drone_equip");
    public static final DeferredHolder<SoundEvent, SoundEvent> STINGER_DRONE_LAUNCH =
            reg("stinger_drone_launch");
    public static final DeferredHolder<SoundEvent, SoundEvent> STINGER_DRONE_FLY =
            reg("stinger_drone_fly");
    public static final DeferredHolder<SoundEvent, SoundEvent> STINGER_STIM_EQUIP =
            reg("stinger_stim_equip");
    public static final DeferredHolder<SoundEvent, SoundEvent> STINGER_STIM_MODE =
            reg("stinger_stim_mode");
    public static final DeferredHolder<SoundEvent, SoundEvent> STINGER_STIM_FIRE =
            reg("stinger_stim_fire");
    public static final DeferredHolder<SoundEvent, SoundEvent> STINGER_STIM_HIT =
            reg("stinger_stim_hit");

    /**
     * These continue the hackclaw set begun above and must not reuse any of its strings; for
     * example, a second "hackclaw_flash_drone_throw" would fail class loading on the duplicate.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> HACKCLAW_FLASH_DRONE_EQUIP =
            reg("hackclaw_flash_drone_equip");
    public static final DeferredHolder<SoundEvent, SoundEvent> HACKCLAW_FLASH_DRONE_CHARGE =
            reg("hackclaw_flash_drone_charge");
    public static final DeferredHolder<SoundEvent, SoundEvent> HACKCLAW_FLASH_DRONE_PATH_LOCK =
            reg("hackclaw_flash_drone_path_lock");
    public static final DeferredHolder<SoundEvent, SoundEvent> HACKCLAW_FLASH_DRONE_WARNING =
            reg("hackclaw_flash_drone_warning");
    /**
     * The advanced-hack ids split into channel, scan start, scan end, target found and equipment
     * report. Each is a separate holder.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> HACKCLAW_ADVANCED_HACK_CHANNEL_START =
            reg("hackclaw_advanced_hack_channel_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> HACKCLAW_ADVANCED_HACK_SCAN_START =
            reg("hackclaw_advanced_hack_scan_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> HACKCLAW_ADVANCED_HACK_SCAN_END =
            reg("hackclaw_advanced_hack_scan_end");
    public static final DeferredHolder<SoundEvent, SoundEvent> HACKCLAW_ADVANCED_HACK_TARGET_FOUND =
            reg("hackclaw_advanced_hack_target_found");
    public static final DeferredHolder<SoundEvent, SoundEvent> HACKCLAW_ADVANCED_HACK_EQUIPMENT_REPORT =
            reg("hackclaw_advanced_hack_equipment_report");

    /**
     * MORSE_SONAR_IDLE_TICK is variable-range like the rest, so even at volume below 1 its hearing
     * distance stays at the 16-block base.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> MORSE_ALERT_HEARING_PING =
            reg("morse_alert_hearing_ping");
    public static final DeferredHolder<SoundEvent, SoundEvent> MORSE_SOUND_ENHANCE =
            reg("morse_sound_enhance");
    public static final DeferredHolder<SoundEvent, SoundEvent> MORSE_SHOCK_ORB_EQUIP =
            reg("morse_shock_orb_equip");
    public static final DeferredHolder<SoundEvent, SoundEvent> MORSE_SHOCK_ORB_PREVIEW =
            reg("morse_shock_orb_preview");
    public static final DeferredHolder<SoundEvent, SoundEvent> MORSE_SHOCK_ORB_THROW =
            reg("morse_shock_orb_throw");
    public static final DeferredHolder<SoundEvent, SoundEvent> MORSE_SHOCK_ORB_BURST =
            reg("morse_shock_orb_burst");
    public static final DeferredHolder<SoundEvent, SoundEvent> MORSE_STRONG_SHOCK_HIT =
            reg("morse_strong_shock_hit");
    /**
     * The deafened and tinnitus ids are two entries. Nothing in this registry makes one follow the
     * other.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> MORSE_DEAFENED =
            reg("morse_deafened");
    public static final DeferredHolder<SoundEvent, SoundEvent> MORSE_AI_DISABLED =
            reg("morse_ai_disabled");
    public static final DeferredHolder<SoundEvent, SoundEvent> MORSE_FLASH_EQUIP =
            reg("morse_flash_equip");
    public static final DeferredHolder<SoundEvent, SoundEvent> MORSE_FLASH_THROW =
            reg("morse_flash_throw");
    public static final DeferredHolder<SoundEvent, SoundEvent> MORSE_FLASH_BOUNCE =
            reg("morse_flash_bounce");
    public static final DeferredHolder<SoundEvent, SoundEvent> MORSE_FLASH_EXPLODE =
            reg("morse_flash_explode");
    public static final DeferredHolder<SoundEvent, SoundEvent> MORSE_FLASH_HIT =
            reg("morse_flash_hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> MORSE_TINNITUS =
            reg("morse_tinnitus");
    public static final DeferredHolder<SoundEvent, SoundEvent> MORSE_SONAR_EQUIP =
            reg("morse_sonar_equip");
    public static final DeferredHolder<SoundEvent, SoundEvent> MORSE_SONAR_DEPLOYING =
            reg("morse_sonar_deploying");
    public static final DeferredHolder<SoundEvent, SoundEvent> MORSE_SONAR_DEPLOY_COMPLETE =
            reg("morse_sonar_deploy_complete");
    public static final DeferredHolder<SoundEvent, SoundEvent> MORSE_SONAR_SCAN_START =
            reg("morse_sonar_scan_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> MORSE_SONAR_IDLE_TICK =
            reg("morse_sonar_idle_tick");
    public static final DeferredHolder<SoundEvent, SoundEvent> MORSE_SONAR_TARGET_FOUND_VOICE =
            reg("morse_sonar_target_found_voice");
    public static final DeferredHolder<SoundEvent, SoundEvent> MORSE_SONAR_DESTROYED =
            reg("morse_sonar_destroyed");
    public static final DeferredHolder<SoundEvent, SoundEvent> MORSE_SONAR_ACTION_REVEAL =
            reg("morse_sonar_action_reveal");

    /**
     * Footprint, falcon, pulse-grenade and hummingbird ids. All are variable-range except the
     * falcon position reveal.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> RAPTOR_FOOTPRINT_SPAWN =
            reg("raptor_footprint_spawn");
    public static final DeferredHolder<SoundEvent, SoundEvent> RAPTOR_FOOTPRINT_FADE =
            reg("raptor_footprint_fade");
    public static final DeferredHolder<SoundEvent, SoundEvent> RAPTOR_FOOTPRINT_READ_START =
            reg("raptor_footprint_read_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> RAPTOR_FOOTPRINT_INFO =
            reg("raptor_footprint_info");
    public static final DeferredHolder<SoundEvent, SoundEvent> RAPTOR_FALCON_EQUIP =
            reg("raptor_falcon_equip");
    public static final DeferredHolder<SoundEvent, SoundEvent> RAPTOR_FALCON_STOW =
            reg("raptor_falcon_stow");
    public static final DeferredHolder<SoundEvent, SoundEvent> RAPTOR_FALCON_LAUNCH =
            reg("raptor_falcon_launch");
    public static final DeferredHolder<SoundEvent, SoundEvent> RAPTOR_FALCON_FLY =
            reg("raptor_falcon_fly");
    public static final DeferredHolder<SoundEvent, SoundEvent> RAPTOR_FALCON_TARGET_FOUND =
            reg("raptor_falcon_target_found");
    /**
     * Fixed at 32 blocks, the shortest of the fixed ranges in this class (32, 40 and 64). A caller
     * cannot widen it by raising volume.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> RAPTOR_FALCON_POSITION_REVEAL =
            regFixed("raptor_falcon_position_reveal", 32f);
    public static final DeferredHolder<SoundEvent, SoundEvent> RAPTOR_FALCON_PULSE_THROW =
            reg("raptor_falcon_pulse_throw");
    public static final DeferredHolder<SoundEvent, SoundEvent> RAPTOR_FALCON_SELF_DESTRUCT_START =
            reg("raptor_falcon_self_destruct_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> RAPTOR_FALCON_SELF_DESTRUCT_EXPLODE =
            reg("raptor_falcon_self_destruct_explode");
    public static final DeferredHolder<SoundEvent, SoundEvent> RAPTOR_PULSE_GRENADE_EQUIP =
            reg("raptor_pulse_grenade_equip");
    public static final DeferredHolder<SoundEvent, SoundEvent> RAPTOR_PULSE_GRENADE_STOW =
            reg("raptor_pulse_grenade_stow");
    public static final DeferredHolder<SoundEvent, SoundEvent> RAPTOR_PULSE_GRENADE_PIN =
            reg("raptor_pulse_grenade_pin");
    public static final DeferredHolder<SoundEvent, SoundEvent> RAPTOR_PULSE_GRENADE_THROW =
            reg("raptor_pulse_grenade_throw");
    public static final DeferredHolder<SoundEvent, SoundEvent> RAPTOR_PULSE_GRENADE_BOUNCE =
            reg("raptor_pulse_grenade_bounce");
    public static final DeferredHolder<SoundEvent, SoundEvent> RAPTOR_PULSE_GRENADE_COUNTDOWN =
            reg("raptor_pulse_grenade_countdown");
    public static final DeferredHolder<SoundEvent, SoundEvent> RAPTOR_PULSE_GRENADE_EXPLODE =
            reg("raptor_pulse_grenade_explode");
    public static final DeferredHolder<SoundEvent, SoundEvent> RAPTOR_PULSE_STAGGER_HIT =
            reg("raptor_pulse_stagger_hit");
    /**
     * The hummingbird ids cover availability through destruction as separate events. View enter
     * and view exit are two holders rather than one toggled sound.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> RAPTOR_HUMMINGBIRD_TARGET_AVAILABLE =
            reg("raptor_hummingbird_target_available");
    public static final DeferredHolder<SoundEvent, SoundEvent> RAPTOR_HUMMINGBIRD_ATTACH =
            reg("raptor_hummingbird_attach");
    public static final DeferredHolder<SoundEvent, SoundEvent> RAPTOR_HUMMINGBIRD_SUCCESS =
            reg("raptor_hummingbird_success");
    public static final DeferredHolder<SoundEvent, SoundEvent> RAPTOR_HUMMINGBIRD_ACTIVE_LOOP =
            reg("raptor_hummingbird_active_loop");
    public static final DeferredHolder<SoundEvent, SoundEvent> RAPTOR_HUMMINGBIRD_REVEAL =
            reg("raptor_hummingbird_reveal");
    public static final DeferredHolder<SoundEvent, SoundEvent> RAPTOR_HUMMINGBIRD_VIEW_ENTER =
            reg("raptor_hummingbird_view_enter");
    public static final DeferredHolder<SoundEvent, SoundEvent> RAPTOR_HUMMINGBIRD_VIEW_EXIT =
            reg("raptor_hummingbird_view_exit");
    public static final DeferredHolder<SoundEvent, SoundEvent> RAPTOR_HUMMINGBIRD_LOST =
            reg("raptor_hummingbird_lost");
    public static final DeferredHolder<SoundEvent, SoundEvent> RAPTOR_HUMMINGBIRD_END =
            reg("raptor_hummingbird_end");
    public static final DeferredHolder<SoundEvent, SoundEvent> RAPTOR_HUMMINGBIRD_DESTROYED =
            reg("raptor_hummingbird_destroyed");

    /**
     * The recall ids further down run from anchor place to end as separate events.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> TEMPEST_EXPLOSIVE_SPINE_ACTIVATE =
            reg("tempest_explosive_spine_activate");
    public static final DeferredHolder<SoundEvent, SoundEvent> TEMPEST_DANGER_NEAR_MISS =
            reg("tempest_danger_near_miss");
    public static final DeferredHolder<SoundEvent, SoundEvent> TEMPEST_EXPLOSION_TRIGGER =
            reg("tempest_explosion_trigger");
    public static final DeferredHolder<SoundEvent, SoundEvent> TEMPEST_SPEED_REFRESH =
            reg("tempest_speed_refresh");
    public static final DeferredHolder<SoundEvent, SoundEvent> TEMPEST_TACTICAL_ROLL_START =
            reg("tempest_tactical_roll_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> TEMPEST_TACTICAL_ROLL_KILL_RESET =
            reg("tempest_tactical_roll_kill_reset");
    public static final DeferredHolder<SoundEvent, SoundEvent> TEMPEST_WALL_DRILL_EQUIP =
            reg("tempest_wall_drill_equip");
    public static final DeferredHolder<SoundEvent, SoundEvent> TEMPEST_WALL_DRILL_THROW =
            reg("tempest_wall_drill_throw");
    public static final DeferredHolder<SoundEvent, SoundEvent> TEMPEST_WALL_DRILL_ATTACH =
            reg("tempest_wall_drill_attach");
    public static final DeferredHolder<SoundEvent, SoundEvent> TEMPEST_WALL_DRILL_CHARGE_START =
            reg("tempest_wall_drill_charge_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> TEMPEST_WALL_DRILL_CHARGE_TICK =
            reg("tempest_wall_drill_charge_tick");
    public static final DeferredHolder<SoundEvent, SoundEvent> TEMPEST_WALL_DRILL_RELEASE =
            reg("tempest_wall_drill_release");
    public static final DeferredHolder<SoundEvent, SoundEvent> TEMPEST_WALL_DRILL_DISARM_HIT =
            reg("tempest_wall_drill_disarm_hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> TEMPEST_WALL_DRILL_DESTROYED =
            reg("tempest_wall_drill_destroyed");
    /**
     * These recall ids include downed and self-rescue events. Similar self-rescue ids exist under
     * the vlinder_ and catdad_ prefixes, and they stay distinct only because their prefixes
     * differ.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> TEMPEST_RECALL_ANCHOR_PLACE =
            reg("tempest_recall_anchor_place");
    public static final DeferredHolder<SoundEvent, SoundEvent> TEMPEST_RECALL_ROPE_WARNING =
            reg("tempest_recall_rope_warning");
    public static final DeferredHolder<SoundEvent, SoundEvent> TEMPEST_RECALL_ACTIVE =
            reg("tempest_recall_active");
    public static final DeferredHolder<SoundEvent, SoundEvent> TEMPEST_RECALL_LETHAL_TRIGGER =
            reg("tempest_recall_lethal_trigger");
    public static final DeferredHolder<SoundEvent, SoundEvent> TEMPEST_RECALL_PULL_LOOP =
            reg("tempest_recall_pull_loop");
    public static final DeferredHolder<SoundEvent, SoundEvent> TEMPEST_RECALL_DOWNED =
            reg("tempest_recall_downed");
    public static final DeferredHolder<SoundEvent, SoundEvent> TEMPEST_RECALL_SELF_RESCUE_START =
            reg("tempest_recall_self_rescue_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> TEMPEST_RECALL_SELF_RESCUE_COMPLETE =
            reg("tempest_recall_self_rescue_complete");
    public static final DeferredHolder<SoundEvent, SoundEvent> TEMPEST_RECALL_ROPE_SUSPEND =
            reg("tempest_recall_rope_suspend");
    public static final DeferredHolder<SoundEvent, SoundEvent> TEMPEST_RECALL_END =
            reg("tempest_recall_end");

    /**
     * The firefly pullout start and complete ids are two separate events. The caller plays each at
     * the matching moment.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> TOXIK_ADRENALINE_RELEASE =
            reg("toxik_adrenaline_release");
    public static final DeferredHolder<SoundEvent, SoundEvent> TOXIK_ADRENALINE_END =
            reg("toxik_adrenaline_end");
    public static final DeferredHolder<SoundEvent, SoundEvent> TOXIK_TEAR_GAS_EQUIP =
            reg("toxik_tear_gas_equip");
    public static final DeferredHolder<SoundEvent, SoundEvent> TOXIK_TEAR_GAS_THROW =
            reg("toxik_tear_gas_throw");
    public static final DeferredHolder<SoundEvent, SoundEvent> TOXIK_TEAR_GAS_BURST =
            reg("toxik_tear_gas_burst");
    public static final DeferredHolder<SoundEvent, SoundEvent> TOXIK_FIREFLY_EQUIP =
            reg("toxik_firefly_equip");
    public static final DeferredHolder<SoundEvent, SoundEvent> TOXIK_FIREFLY_STOW =
            reg("toxik_firefly_stow");
    public static final DeferredHolder<SoundEvent, SoundEvent> TOXIK_FIREFLY_MODE_SWITCH =
            reg("toxik_firefly_mode_switch");
    public static final DeferredHolder<SoundEvent, SoundEvent> TOXIK_FIREFLY_RELEASE =
            reg("toxik_firefly_release");
    public static final DeferredHolder<SoundEvent, SoundEvent> TOXIK_FIREFLY_HIT =
            reg("toxik_firefly_hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> TOXIK_FIREFLY_PULLOUT_START =
            reg("toxik_firefly_pullout_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> TOXIK_FIREFLY_PULLOUT_COMPLETE =
            reg("toxik_firefly_pullout_complete");
    /**
     * These ids run through VLINDER_ACTIVE_DEFENSE_DESTROYED, and all are plain reg entries.
     * VLINDER_SELF_RESCUE_START registers as dealt_force_skills:vlinder_self_rescue_start, which
     * cannot clash with tempest_recall_self_rescue_start.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> VLINDER_DOWNED_TRIGGER =
            reg("vlinder_downed_trigger");
    public static final DeferredHolder<SoundEvent, SoundEvent> VLINDER_DOWNED_MARKER =
            reg("vlinder_downed_marker");
    public static final DeferredHolder<SoundEvent, SoundEvent> VLINDER_RESCUE_START =
            reg("vlinder_rescue_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> VLINDER_RESCUE_COMPLETE =
            reg("vlinder_rescue_complete");
    public static final DeferredHolder<SoundEvent, SoundEvent> VLINDER_SELF_RESCUE_START =
            reg("vlinder_self_rescue_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> VLINDER_SELF_RESCUE_COMPLETE =
            reg("vlinder_self_rescue_complete");
    public static final DeferredHolder<SoundEvent, SoundEvent> VLINDER_MEDICAL_DRONE_EQUIP =
            reg("vlinder_medical_drone_equip");
    public static final DeferredHolder<SoundEvent, SoundEvent> VLINDER_MEDICAL_DRONE_STOW =
            reg("vlinder_medical_drone_stow");
    public static final DeferredHolder<SoundEvent, SoundEvent> VLINDER_MEDICAL_DRONE_LOCK =
            reg("vlinder_medical_drone_lock");
    public static final DeferredHolder<SoundEvent, SoundEvent> VLINDER_MEDICAL_DRONE_MODE_SWITCH =
            reg("vlinder_medical_drone_mode_switch");
    public static final DeferredHolder<SoundEvent, SoundEvent> VLINDER_MEDICAL_DRONE_LAUNCH =
            reg("vlinder_medical_drone_launch");
    public static final DeferredHolder<SoundEvent, SoundEvent> VLINDER_MEDICAL_DRONE_HIT =
            reg("vlinder_medical_drone_hit");
    /**
     * The healing-dust and medical-waste apply ids are sibling events under the same prefix,
     * registered independently.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> VLINDER_HEALING_DUST_APPLY =
            reg("vlinder_healing_dust_apply");
    public static final DeferredHolder<SoundEvent, SoundEvent> VLINDER_MEDICAL_WASTE_APPLY =
            reg("vlinder_medical_waste_apply");
    public static final DeferredHolder<SoundEvent, SoundEvent> VLINDER_MEDICAL_DRONE_DESTROYED =
            reg("vlinder_medical_drone_destroyed");
    public static final DeferredHolder<SoundEvent, SoundEvent> VLINDER_REMOTE_SMOKE_THROW =
            reg("vlinder_remote_smoke_throw");
    public static final DeferredHolder<SoundEvent, SoundEvent> VLINDER_REMOTE_SMOKE_BURST =
            reg("vlinder_remote_smoke_burst");
    public static final DeferredHolder<SoundEvent, SoundEvent> VLINDER_ACTIVE_DEFENSE_SUMMON =
            reg("vlinder_active_defense_summon");
    public static final DeferredHolder<SoundEvent, SoundEvent> VLINDER_ABSORPTION_REFRESH =
            reg("vlinder_absorption_refresh");
    public static final DeferredHolder<SoundEvent, SoundEvent> VLINDER_DOWNED_PLAYER_FOUND =
            reg("vlinder_downed_player_found");
    public static final DeferredHolder<SoundEvent, SoundEvent> VLINDER_PLASMA_INJECTION_START =
            reg("vlinder_plasma_injection_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> VLINDER_PLASMA_INJECTION_COMPLETE =
            reg("vlinder_plasma_injection_complete");
    public static final DeferredHolder<SoundEvent, SoundEvent> VLINDER_QUICK_RESCUE =
            reg("vlinder_quick_rescue");
    public static final DeferredHolder<SoundEvent, SoundEvent> VLINDER_ACTIVE_DEFENSE_DESTROYED =
            reg("vlinder_active_defense_destroyed");

    /**
     * The rewind-rebirth and kill variants below are numbered fields, like the other numbered
     * series in this class.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> NIKAIDOU_RIFT_REFRESH =
            reg("nikaidou_rift_refresh");
    public static final DeferredHolder<SoundEvent, SoundEvent> NIKAIDOU_CORRECTION_START =
            reg("nikaidou_correction_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> NIKAIDOU_CORRECTION_REFRESH =
            reg("nikaidou_correction_refresh");
    public static final DeferredHolder<SoundEvent, SoundEvent> NIKAIDOU_HOT_IRON_TOGGLE =
            reg("nikaidou_hot_iron_toggle");
    public static final DeferredHolder<SoundEvent, SoundEvent> NIKAIDOU_WEAPON_SWING =
            reg("nikaidou_weapon_swing");
    public static final DeferredHolder<SoundEvent, SoundEvent> NIKAIDOU_HOT_IRON_HIT =
            reg("nikaidou_hot_iron_hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> NIKAIDOU_CORE_START =
            reg("nikaidou_core_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> NIKAIDOU_RITUAL_SWORD_HIT =
            reg("nikaidou_ritual_sword_hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> NIKAIDOU_DOOM_TRIGGER =
            reg("nikaidou_doom_trigger");
    public static final DeferredHolder<SoundEvent, SoundEvent> NIKAIDOU_DOOM_DEATH =
            reg("nikaidou_doom_death");
    /**
     * These three rebirth ids end in _1, _2 and _3. A caller indexing them must treat 1 as the
     * first field, because no zero-based list wraps them.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> NIKAIDOU_WITCH_REWIND_REBIRTH_1 =
            reg("nikaidou_witch_rewind_rebirth_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> NIKAIDOU_WITCH_REWIND_REBIRTH_2 =
            reg("nikaidou_witch_rewind_rebirth_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> NIKAIDOU_WITCH_REWIND_REBIRTH_3 =
            reg("nikaidou_witch_rewind_rebirth_3");
    public static final DeferredHolder<SoundEvent, SoundEvent> NIKAIDOU_WITCH_ERROR_CAST =
            reg("nikaidou_witch_error_cast");
    public static final DeferredHolder<SoundEvent, SoundEvent> NIKAIDOU_WITCH_KILL_1 =
            reg("nikaidou_witch_kill_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> NIKAIDOU_WITCH_KILL_2 =
            reg("nikaidou_witch_kill_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> NIKAIDOU_WITCH_CORE_CAST =
            reg("nikaidou_witch_core_cast");
    public static final DeferredHolder<SoundEvent, SoundEvent> NIKAIDOU_WITCH_REMNANT_LOCK =
            reg("nikaidou_witch_remnant_lock");
    public static final DeferredHolder<SoundEvent, SoundEvent> NIKAIDOU_WITCH_REMNANT_ENTER =
            reg("nikaidou_witch_remnant_enter");
    public static final DeferredHolder<SoundEvent, SoundEvent> NIKAIDOU_WITCH_FINAL_ENTER =
            reg("nikaidou_witch_final_enter");

    /**
     * The catdad entries are plain variable-range registrations, like the department entries that
     * follow.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> CATDAD_REFLECT =
            reg("catdad_reflect");
    public static final DeferredHolder<SoundEvent, SoundEvent> CATDAD_HISS =
            reg("catdad_hiss");
    public static final DeferredHolder<SoundEvent, SoundEvent> CATDAD_POWER_STRIKE =
            reg("catdad_power_strike");
    public static final DeferredHolder<SoundEvent, SoundEvent> CATDAD_BLOCK_START =
            reg("catdad_block_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> CATDAD_BLOCK_SUCCESS =
            reg("catdad_block_success");
    public static final DeferredHolder<SoundEvent, SoundEvent> CATDAD_ROAD_START =
            reg("catdad_road_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> CATDAD_ROAD_WARNING =
            reg("catdad_road_warning");
    public static final DeferredHolder<SoundEvent, SoundEvent> CATDAD_TRUCK_HIT =
            reg("catdad_truck_hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> CATDAD_TRUCK_SELF_DOWNED =
            reg("catdad_truck_self_downed");
    public static final DeferredHolder<SoundEvent, SoundEvent> CATDAD_SELF_RESCUE_START =
            reg("catdad_self_rescue_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> CATDAD_SELF_RESCUE_COMPLETE =
            reg("catdad_self_rescue_complete");
    /**
     * The department ids include laser, trap, eject, core and passive events. Only the id string
     * separates each from the next.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> DEPARTMENT_LASER_SHOOT =
            reg("department_laser_shoot");
    public static final DeferredHolder<SoundEvent, SoundEvent> DEPARTMENT_LASER_FLY =
            reg("department_laser_fly");
    public static final DeferredHolder<SoundEvent, SoundEvent> DEPARTMENT_LASER_HIT =
            reg("department_laser_hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> DEPARTMENT_TRAP_EQUIP =
            reg("department_trap_equip");
    public static final DeferredHolder<SoundEvent, SoundEvent> DEPARTMENT_TRAP_DEPLOY =
            reg("department_trap_deploy");
    public static final DeferredHolder<SoundEvent, SoundEvent> DEPARTMENT_TRAP_READY =
            reg("department_trap_ready");
    public static final DeferredHolder<SoundEvent, SoundEvent> DEPARTMENT_TRAP_TRIGGER =
            reg("department_trap_trigger");
    public static final DeferredHolder<SoundEvent, SoundEvent> DEPARTMENT_TRAP_EXPLODE =
            reg("department_trap_explode");
    public static final DeferredHolder<SoundEvent, SoundEvent> DEPARTMENT_CHARGED_CREEPER_EJECT =
            reg("department_charged_creeper_eject");
    public static final DeferredHolder<SoundEvent, SoundEvent> DEPARTMENT_BABY_ZOMBIE_EJECT =
            reg("department_baby_zombie_eject");
    public static final DeferredHolder<SoundEvent, SoundEvent> DEPARTMENT_CORE_CAST =
            reg("department_core_cast");
    public static final DeferredHolder<SoundEvent, SoundEvent> DEPARTMENT_CORE_COUNTDOWN =
            reg("department_core_countdown");
    public static final DeferredHolder<SoundEvent, SoundEvent> DEPARTMENT_CORE_RELEASE =
            reg("department_core_release");
    /**
     * The first-fatal and second-fatal ids are two distinct events. Counting which one applies is
     * left to the caller.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> DEPARTMENT_PASSIVE_FIRST_FATAL =
            reg("department_passive_first_fatal");
    public static final DeferredHolder<SoundEvent, SoundEvent> DEPARTMENT_PASSIVE_SECOND_FATAL =
            reg("department_passive_second_fatal");

    /**
     * Ids combining a word with _enter, _skill, _hit or _kill are each separate registry entries.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SAEED_ROLL_START =
            reg("saeed_roll_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> SAEED_ROLL_END =
            reg("saeed_roll_end");
    public static final DeferredHolder<SoundEvent, SoundEvent> SAEED_CROSSBOW_DRAW =
            reg("saeed_crossbow_draw");
    public static final DeferredHolder<SoundEvent, SoundEvent> SAEED_CROSSBOW_RELOAD =
            reg("saeed_crossbow_reload");
    public static final DeferredHolder<SoundEvent, SoundEvent> SAEED_CROSSBOW_FIRE =
            reg("saeed_crossbow_fire");
    public static final DeferredHolder<SoundEvent, SoundEvent> SAEED_FIRE_ARROW_EXPLODE =
            reg("saeed_fire_arrow_explode");
    public static final DeferredHolder<SoundEvent, SoundEvent> SAEED_FIRE_ARROW_HIT =
            reg("saeed_fire_arrow_hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> SAEED_COMMAND_CALL =
            reg("saeed_command_call");
    public static final DeferredHolder<SoundEvent, SoundEvent> SAEED_COMMAND_VOICE =
            reg("saeed_command_voice");
    public static final DeferredHolder<SoundEvent, SoundEvent> SAEED_COMMAND_END =
            reg("saeed_command_end");
    public static final DeferredHolder<SoundEvent, SoundEvent> SAEED_PRESTIGE_UP =
            reg("saeed_prestige_up");
    public static final DeferredHolder<SoundEvent, SoundEvent> SAEED_GUARD_WITHDRAW =
            reg("saeed_guard_withdraw");
    public static final DeferredHolder<SoundEvent, SoundEvent> SAEED_GUARD_SKILL =
            reg("saeed_guard_skill");
    /**
     * The _enter ids name one event per suffix word. Adding another needs its own field and its
     * own sounds.json key.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SAEED_THUNDER_ENTER =
            reg("saeed_thunder_enter");
    public static final DeferredHolder<SoundEvent, SoundEvent> SAEED_IRON_RAIN_ENTER =
            reg("saeed_iron_rain_enter");
    public static final DeferredHolder<SoundEvent, SoundEvent> SAEED_FIREEYE_ENTER =
            reg("saeed_fireeye_enter");
    public static final DeferredHolder<SoundEvent, SoundEvent> SAEED_SHARP_EAGLE_ENTER =
            reg("saeed_sharp_eagle_enter");
    public static final DeferredHolder<SoundEvent, SoundEvent> SAEED_HAKIM_ENTER =
            reg("saeed_hakim_enter");
    public static final DeferredHolder<SoundEvent, SoundEvent> SAEED_KARIM_ENTER =
            reg("saeed_karim_enter");
    public static final DeferredHolder<SoundEvent, SoundEvent> SAEED_IRON_RAIN_SKILL =
            reg("saeed_iron_rain_skill");
    public static final DeferredHolder<SoundEvent, SoundEvent> SAEED_FIREEYE_SKILL =
            reg("saeed_fireeye_skill");
    public static final DeferredHolder<SoundEvent, SoundEvent> SAEED_SHARP_EAGLE_SKILL =
            reg("saeed_sharp_eagle_skill");
    public static final DeferredHolder<SoundEvent, SoundEvent> SAEED_HAKIM_SKILL =
            reg("saeed_hakim_skill");
    public static final DeferredHolder<SoundEvent, SoundEvent> SAEED_KARIM_SKILL =
            reg("saeed_karim_skill");
    public static final DeferredHolder<SoundEvent, SoundEvent> SAEED_FIREEYE_ATTACK =
            reg("saeed_fireeye_attack");
    public static final DeferredHolder<SoundEvent, SoundEvent> SAEED_KARIM_HIT =
            reg("saeed_karim_hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> SAEED_HAKIM_HIT =
            reg("saeed_hakim_hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> SAEED_KARIM_KILL =
            reg("saeed_karim_kill");
    public static final DeferredHolder<SoundEvent, SoundEvent> SAEED_HAKIM_KILL =
            reg("saeed_hakim_kill");
    public static final DeferredHolder<SoundEvent, SoundEvent> SAEED_FIREEYE_DETONATE =
            reg("saeed_fireeye_detonate");

    /**
     * The seven purchase-success variants are numbered 1 to 7 as individual fields rather than
     * built with registerIndexed.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> GHROTH_STARS =
            reg("ghroth_stars");
    public static final DeferredHolder<SoundEvent, SoundEvent> GHROTH_JUSTICE =
            reg("ghroth_justice");
    public static final DeferredHolder<SoundEvent, SoundEvent> GHROTH_NOON =
            reg("ghroth_noon");
    /**
     * Registered as dealt_force_skills:ghroth_purchase_success_1. Picking among the seven needs a
     * caller-side array, because none is provided here.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> GHROTH_PURCHASE_SUCCESS_1 =
            reg("ghroth_purchase_success_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> GHROTH_PURCHASE_SUCCESS_2 =
            reg("ghroth_purchase_success_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> GHROTH_PURCHASE_SUCCESS_3 =
            reg("ghroth_purchase_success_3");
    public static final DeferredHolder<SoundEvent, SoundEvent> GHROTH_PURCHASE_SUCCESS_4 =
            reg("ghroth_purchase_success_4");
    public static final DeferredHolder<SoundEvent, SoundEvent> GHROTH_PURCHASE_SUCCESS_5 =
            reg("ghroth_purchase_success_5");
    public static final DeferredHolder<SoundEvent, SoundEvent> GHROTH_PURCHASE_SUCCESS_6 =
            reg("ghroth_purchase_success_6");
    public static final DeferredHolder<SoundEvent, SoundEvent> GHROTH_PURCHASE_SUCCESS_7 =
            reg("ghroth_purchase_success_7");

    /**
     * The chamber ids are variable-range, as are the n_two ids that follow.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> CHAMBER_PASSIVE_FUNDS =
            reg("chamber_passive_funds");
    public static final DeferredHolder<SoundEvent, SoundEvent> CHAMBER_TELEPORT_CARD =
            reg("chamber_teleport_card");
    public static final DeferredHolder<SoundEvent, SoundEvent> CHAMBER_TRAP_CARD =
            reg("chamber_trap_card");
    public static final DeferredHolder<SoundEvent, SoundEvent> CHAMBER_HEADHUNTER =
            reg("chamber_headhunter");
    public static final DeferredHolder<SoundEvent, SoundEvent> CHAMBER_TOUR_DE_FORCE =
            reg("chamber_tour_de_force");
    /**
     * The path is taken literally, including the underscore after the single letter. The
     * sounds.json key must read n_two_tracking_stun exactly.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> N_TWO_TRACKING_STUN =
            reg("n_two_tracking_stun");
    public static final DeferredHolder<SoundEvent, SoundEvent> N_TWO_TRACKING_STUN_THROW =
            reg("n_two_tracking_stun_throw");
    public static final DeferredHolder<SoundEvent, SoundEvent> N_TWO_TRACKING_STUN_BURST =
            reg("n_two_tracking_stun_burst");
    public static final DeferredHolder<SoundEvent, SoundEvent> N_TWO_TRACKING_STUN_LOCK =
            reg("n_two_tracking_stun_lock");
    public static final DeferredHolder<SoundEvent, SoundEvent> N_TWO_DEWAR_CANISTER =
            reg("n_two_dewar_canister");
    public static final DeferredHolder<SoundEvent, SoundEvent> N_TWO_DEWAR_STOW =
            reg("n_two_dewar_stow");
    public static final DeferredHolder<SoundEvent, SoundEvent> N_TWO_DEWAR_PIN =
            reg("n_two_dewar_pin");
    public static final DeferredHolder<SoundEvent, SoundEvent> N_TWO_DEWAR_THROW =
            reg("n_two_dewar_throw");
    public static final DeferredHolder<SoundEvent, SoundEvent> N_TWO_DEWAR_FIELD =
            reg("n_two_dewar_field");
    public static final DeferredHolder<SoundEvent, SoundEvent> N_TWO_ICE_FIELD =
            reg("n_two_ice_field");
    /**
     * The condensed ids run from launcher through field. Each id ending differs, so all eleven
     * register without collision.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> N_TWO_CONDENSED_LAUNCHER =
            reg("n_two_condensed_launcher");
    public static final DeferredHolder<SoundEvent, SoundEvent> N_TWO_CONDENSED_CHARGE =
            reg("n_two_condensed_charge");
    public static final DeferredHolder<SoundEvent, SoundEvent> N_TWO_CONDENSED_STOW =
            reg("n_two_condensed_stow");
    public static final DeferredHolder<SoundEvent, SoundEvent> N_TWO_CONDENSED_FIRE =
            reg("n_two_condensed_fire");
    public static final DeferredHolder<SoundEvent, SoundEvent> N_TWO_CONDENSED_MECHANICAL =
            reg("n_two_condensed_mechanical");
    public static final DeferredHolder<SoundEvent, SoundEvent> N_TWO_CONDENSED_BOUNCE =
            reg("n_two_condensed_bounce");
    public static final DeferredHolder<SoundEvent, SoundEvent> N_TWO_CONDENSED_COUNTDOWN =
            reg("n_two_condensed_countdown");
    public static final DeferredHolder<SoundEvent, SoundEvent> N_TWO_CONDENSED_HIT =
            reg("n_two_condensed_hit");
    public static final DeferredHolder<SoundEvent, SoundEvent> N_TWO_CONDENSED_EXPLODE =
            reg("n_two_condensed_explode");
    public static final DeferredHolder<SoundEvent, SoundEvent> N_TWO_CONDENSED_FIELD =
            reg("n_two_condensed_field");
    public static final DeferredHolder<SoundEvent, SoundEvent> N_TWO_FREEZE =
            reg("n_two_freeze");
    /**
     * CORPS_DUEL_MUSIC uses reg like the rest and is not marked as music in any way by this class.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> CORPS_WARM_ENFORCEMENT =
            reg("corps_warm_enforcement");
    public static final DeferredHolder<SoundEvent, SoundEvent> CORPS_FORCEFUL_BATON =
            reg("corps_forceful_baton");
    public static final DeferredHolder<SoundEvent, SoundEvent> CORPS_CORE_CAST =
            reg("corps_core_cast");
    public static final DeferredHolder<SoundEvent, SoundEvent> CORPS_DUEL_MUSIC =
            reg("corps_duel_music");
    /**
     * Five numbered ids are declared one per line. This works exactly like five separate reg calls
     * and yields named fields, not a list.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> HVK_CLONE_PROTOTYPE_USE_1 = reg("hvk_clone_prototype_use_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> HVK_CLONE_PROTOTYPE_USE_2 = reg("hvk_clone_prototype_use_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> HVK_CLONE_PROTOTYPE_USE_3 = reg("hvk_clone_prototype_use_3");
    public static final DeferredHolder<SoundEvent, SoundEvent> HVK_CLONE_PROTOTYPE_USE_4 = reg("hvk_clone_prototype_use_4");
    public static final DeferredHolder<SoundEvent, SoundEvent> HVK_CLONE_PROTOTYPE_USE_5 = reg("hvk_clone_prototype_use_5");
    /**
     * Registered as dealt_force_skills:hvk_advanced_treasure_compass_success, a single
     * variable-range event.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> HVK_ADVANCED_TREASURE_COMPASS_SUCCESS =
            reg("hvk_advanced_treasure_compass_success");
    /**
     * Record and obtain are two separate holders with no shared state.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> ETERNAL_LOVE_BLESSING_RECORD =
            reg("eternal_love_blessing_record");
    public static final DeferredHolder<SoundEvent, SoundEvent> ETERNAL_LOVE_BLESSING_OBTAIN =
            reg("eternal_love_blessing_obtain");
    /**
     * These are ten numbered use ids plus a buried id.
     * registerIndexed("interdimensional_block_use_", 10) would register the same ten paths, but as
     * a list rather than named fields, and it cannot be called too because the ids would collide.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> INTERDIMENSIONAL_BLOCK_USE_1 =
            reg("interdimensional_block_use_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> INTERDIMENSIONAL_BLOCK_USE_2 =
            reg("interdimensional_block_use_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> INTERDIMENSIONAL_BLOCK_USE_3 =
            reg("interdimensional_block_use_3");
    public static final DeferredHolder<SoundEvent, SoundEvent> INTERDIMENSIONAL_BLOCK_USE_4 =
            reg("interdimensional_block_use_4");
    public static final DeferredHolder<SoundEvent, SoundEvent> INTERDIMENSIONAL_BLOCK_USE_5 =
            reg("interdimensional_block_use_5");
    public static final DeferredHolder<SoundEvent, SoundEvent> INTERDIMENSIONAL_BLOCK_USE_6 =
            reg("interdimensional_block_use_6");
    public static final DeferredHolder<SoundEvent, SoundEvent> INTERDIMENSIONAL_BLOCK_USE_7 =
            reg("interdimensional_block_use_7");
    public static final DeferredHolder<SoundEvent, SoundEvent> INTERDIMENSIONAL_BLOCK_USE_8 =
            reg("interdimensional_block_use_8");
    public static final DeferredHolder<SoundEvent, SoundEvent> INTERDIMENSIONAL_BLOCK_USE_9 =
            reg("interdimensional_block_use_9");
    public static final DeferredHolder<SoundEvent, SoundEvent> INTERDIMENSIONAL_BLOCK_USE_10 =
            reg("interdimensional_block_use_10");
    public static final DeferredHolder<SoundEvent, SoundEvent> INTERDIMENSIONAL_BLOCK_BURIED =
            reg("interdimensional_block_buried");
    /**
     * The item ids come in _start and _finish pairs, with an extra _work id in the armor, helmet
     * and medicine groups. Each is a separate event.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_ARMOR_REPAIR_START =
            reg("item_armor_repair_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_ARMOR_REPAIR_WORK =
            reg("item_armor_repair_work");
    public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_ARMOR_REPAIR_FINISH =
            reg("item_armor_repair_finish");
    public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_HELMET_REPAIR_START =
            reg("item_helmet_repair_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_HELMET_REPAIR_WORK =
            reg("item_helmet_repair_work");
    public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_HELMET_REPAIR_FINISH =
            reg("item_helmet_repair_finish");
    /**
     * The hemostatic, painkiller, surgical, injection and beverage ids have no _work entry, unlike
     * the armor and medicine groups.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_HEMOSTATIC_START =
            reg("item_hemostatic_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_HEMOSTATIC_FINISH =
            reg("item_hemostatic_finish");
    public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_PAINKILLER_START =
            reg("item_painkiller_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_PAINKILLER_FINISH =
            reg("item_painkiller_finish");
    public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_SUSTAINED_RELEASE_PAINKILLER_START =
            reg("item_sustained_release_painkiller_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_SUSTAINED_RELEASE_PAINKILLER_FINISH =
            reg("item_sustained_release_painkiller_finish");
    public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_SURGICAL_START =
            reg("item_surgical_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_SURGICAL_FINISH =
            reg("item_surgical_finish");
    public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_INJECTION_START =
            reg("item_injection_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_INJECTION_FINISH =
            reg("item_injection_finish");
    public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_BEVERAGE_START =
            reg("item_beverage_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_BEVERAGE_FINISH =
            reg("item_beverage_finish");
    public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_MEDICINE_START =
            reg("item_medicine_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_MEDICINE_WORK =
            reg("item_medicine_work");
    public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_MEDICINE_FINISH =
            reg("item_medicine_finish");
    public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_SPECIAL_SUPPLY_START =
            reg("item_special_supply_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_SPECIAL_SUPPLY_FINISH =
            reg("item_special_supply_finish");
    /**
     * Warning 3 has two sub-variants, _3_1 and _3_2, registered as separate paths. No plain _3 id
     * exists.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> ACCELERATED_TROOPS_WARNING_1 = reg("accelerated_troops_warning_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> ACCELERATED_TROOPS_WARNING_2 = reg("accelerated_troops_warning_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> ACCELERATED_TROOPS_WARNING_3_1 = reg("accelerated_troops_warning_3_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> ACCELERATED_TROOPS_WARNING_3_2 = reg("accelerated_troops_warning_3_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> ACCELERATED_TROOPS_COMBAT_1 = reg("accelerated_troops_combat_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> ACCELERATED_TROOPS_COMBAT_2 = reg("accelerated_troops_combat_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> ACCELERATED_TROOPS_COMBAT_3 = reg("accelerated_troops_combat_3");
    public static final DeferredHolder<SoundEvent, SoundEvent> ACCELERATED_TROOPS_COMBAT_4 = reg("accelerated_troops_combat_4");
    /**
     * ACCELERATED_TROOPS_BATTLE_MUSIC registers as
     * dealt_force_skills:accelerated_troops_battle_music, using the same variable range as the
     * voice lines above it.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> ACCELERATED_TROOPS_BATTLE_MUSIC = reg("accelerated_troops_battle_music");
    /**
     * These ids are registered individually before the indexed series on the next field.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> HOOK_AUTHOR_EQUIP = reg("hook_author_equip");
    public static final DeferredHolder<SoundEvent, SoundEvent> HOOK_AUTHOR_UNEQUIP = reg("hook_author_unequip");
    public static final DeferredHolder<SoundEvent, SoundEvent> HOOK_AUTHOR_CHARGE_STEP = reg("hook_author_charge_step");
    public static final DeferredHolder<SoundEvent, SoundEvent> HOOK_AUTHOR_RELEASE = reg("hook_author_release");
    public static final DeferredHolder<SoundEvent, SoundEvent> HOOK_AUTHOR_HISS = reg("hook_author_hiss");
    public static final DeferredHolder<SoundEvent, SoundEvent> HOOK_AUTHOR_USE = reg("hook_author_use");
    public static final DeferredHolder<SoundEvent, SoundEvent> HOOK_AUTHOR_LOCK = reg("hook_author_lock");
    public static final DeferredHolder<SoundEvent, SoundEvent> HOOK_AUTHOR_EXECUTE = reg("hook_author_execute");
    /**
     * Registers hook_author_78_1 through hook_author_78_15 and returns them in that order, so
     * index 0 holds _1 and index 14 holds _15. These fifteen ids are claimed at this point in
     * initialisation, so no individually declared field may reuse any of them.
     */
    public static final List<DeferredHolder<SoundEvent, SoundEvent>> HOOK_AUTHOR_78 = registerIndexed("hook_author_78_", 15);
    /**
     * The numbered ids here (_1, _2 and up to _4 for explosions) are separate fields like the
     * other numbered series.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_MARK_1 = reg("commander_mark_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_MARK_2 = reg("commander_mark_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_SMOKE_1 = reg("commander_smoke_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_SMOKE_2 = reg("commander_smoke_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_LIGHTNING = reg("commander_lightning");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_MEDICAL_1 = reg("commander_medical_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_MEDICAL_2 = reg("commander_medical_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_QUICK_REVIVE_1 = reg("commander_quick_revive_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_QUICK_REVIVE_2 = reg("commander_quick_revive_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_ARTILLERY_1 = reg("commander_artillery_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_ARTILLERY_2 = reg("commander_artillery_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_VEHICLE_1 = reg("commander_vehicle_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_VEHICLE_2 = reg("commander_vehicle_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_EQUIPMENT_1 = reg("commander_equipment_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_EQUIPMENT_2 = reg("commander_equipment_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_DRONE_START = reg("commander_drone_start");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_DRONE_LAND = reg("commander_drone_land");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_BEACON_1 = reg("commander_beacon_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_BEACON_2 = reg("commander_beacon_2");
    /**
     * COMMANDER_MISSILE_FLY is variable-range, unlike MISSILE_FLY above, which uses a fixed
     * 64-block range.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_MISSILE_FLY = reg("commander_missile_fly");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_MISSILE_1 = reg("commander_missile_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_MISSILE_2 = reg("commander_missile_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_EXPLOSION_1 = reg("commander_explosion_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_EXPLOSION_2 = reg("commander_explosion_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_EXPLOSION_3 = reg("commander_explosion_3");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_EXPLOSION_4 = reg("commander_explosion_4");
    /**
     * The alarm and _ready ids below are single events each, registered after all the numbered
     * commander ids.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_ALARM = reg("commander_alarm");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_MISSILE_READY = reg("commander_missile_ready");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_SMOKE_READY = reg("commander_smoke_ready");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_NUCLEAR_RELEASE = reg("commander_nuclear_release");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_MARK_KILL_1 = reg("commander_mark_kill_1");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_MARK_KILL_2 = reg("commander_mark_kill_2");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_MARK_KILL_3 = reg("commander_mark_kill_3");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_ARTILLERY_READY = reg("commander_artillery_ready");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_VEHICLE_READY = reg("commander_vehicle_ready");
    public static final DeferredHolder<SoundEvent, SoundEvent> COMMANDER_BEACON_READY = reg("commander_beacon_ready");

    /**
     * Registers id in SOUNDS and returns the holder immediately. The supplier runs only when the
     * registry is populated, so the SoundEvent does not exist yet when the field is initialised. A
     * repeated id throws IllegalArgumentException, and registering after the registration event
     * has fired throws IllegalStateException.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> reg(String id) {
        // A variable-range event derives its hearing distance from volume: 16 blocks for volume up
        // to 1.0, otherwise 16 times the volume (48 blocks at volume 3.0). The location built here
        // matches the registry key because both use the same namespace literal and id.
        return SOUNDS.register(id, () -> SoundEvent.createVariableRangeEvent(
                ResourceLocation.fromNamespaceAndPath("dealt_force_skills", id)));
    }

    /**
     * Same registration as reg, except the event's range is the given distance regardless of
     * volume. Range is the only difference between the two helpers.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> regFixed(String id, float range) {
        // The lambda captures range together with id, so the value from the call site applies when
        // the supplier runs. For example, regFixed("missile_fly", 64f) yields an event whose range
        // is 64 at volume 0.5 and at volume 3.0 alike.
        return SOUNDS.register(id, () -> SoundEvent.createFixedRangeEvent(
                ResourceLocation.fromNamespaceAndPath("dealt_force_skills", id), range));
    }

    /**
     * Builds LEX_NINJIA_SOUNDS with one registration per LexNinjiaArt constant, using the string
     * its soundId returns, plus one extra entry. It runs during class initialisation, after SOUNDS
     * is set and before any single-sound field.
     */
    private static Map<String, DeferredHolder<SoundEvent, SoundEvent>> registerLexNinjiaSounds() {
        // LinkedHashMap keeps insertion order, so iterating the result follows the enum's
        // declaration order and ends with the echo entry.
        Map<String, DeferredHolder<SoundEvent, SoundEvent>> sounds = new LinkedHashMap<>();
        // values() returns the constants in declaration order. An enum with no constants would
        // leave only the echo entry in the map.
        for (LexNinjiaArt art : LexNinjiaArt.values()) {
            // Both the key and the registered path come from soundId, so lexNinjiaSound is looked
            // up with the registered id itself. If two constants yield the same id, the second reg
            // call throws on the duplicate before put could overwrite the first.
            sounds.put(art.soundId(), reg(art.soundId()));
        }
        // Added outside the enum loop. If any art's soundId equals "lex_ninjia_ham_echo", this reg
        // call throws on the duplicate id.
        sounds.put("lex_ninjia_ham_echo", reg("lex_ninjia_ham_echo"));
        // The wrapper rejects put and remove, so callers cannot alter the public field. Reads pass
        // through to the LinkedHashMap, which returns null from get for a null or unknown key.
        return Collections.unmodifiableMap(sounds);
    }

    /**
     * Registers the prefix followed by 1, 2 and so on up to count, with no separator added, so the
     * prefix must carry its own trailing underscore, as "hook_author_78_" does. A count of zero or
     * less registers nothing and returns an empty list.
     */
    private static List<DeferredHolder<SoundEvent, SoundEvent>> registerIndexed(String prefix, int count) {
        List<DeferredHolder<SoundEvent, SoundEvent>> result = new ArrayList<>();
        // The loop is 1-based and inclusive: a count of 15 gives suffixes 1 through 15, not 0
        // through 14.
        for (int i = 1; i <= count; i++) {
            result.add(reg(prefix + i));
        }
        // List.copyOf returns an unmodifiable list, so callers cannot add, remove or reorder
        // holders. Element i still corresponds to suffix i + 1.
        return List.copyOf(result);
    }

    /**
     * Resolves a LexNinjia sound by the same id string used at registration. Unknown or null ids
     * return null rather than throwing, so callers must null-check. For a known id, the holder's
     * get supplies the event, which is bound only after the registry has been populated.
     */
    public static SoundEvent lexNinjiaSound(String id) {
        DeferredHolder<SoundEvent, SoundEvent> sound = LEX_NINJIA_SOUNDS.get(id);
        // A null result only means the map has no entry for id. It cannot signal a failed
        // registration, because such failures abort class loading before this method can run.
        return sound == null ? null : sound.get();
    }

    /**
     * Builds GAMBLER_POWER_SOUNDS from a fixed array of 22 power names. Each name is registered as
     * "gambler.power." plus the name and keyed by the bare name; for example, "solar_burn" becomes
     * registry path gambler.power.solar_burn under map key solar_burn.
     */
    private static Map<String, DeferredHolder<SoundEvent, SoundEvent>> registerGamblerPowerSounds() {
        Map<String, DeferredHolder<SoundEvent, SoundEvent>> sounds = new LinkedHashMap<>();
        // The array literal fixes both the set of powers and the map's iteration order. Adding a
        // power means adding its name here and a matching "gambler.power."-prefixed key in
        // sounds.json. A repeated name would register the same path twice and throw.
        for (String id : new String[]{
                "ride_the_wind", "earthshaking_slam", "triple_threat", "shrink_ray", "vitality_burst",
                "frozen_tundra", "inspiration", "witch_familiar", "missile_barrage", "octo_thrower",
                "scary_shaper_1000", "precision_strike", "solar_burn", "unbreakable", "devour",
                "throw_potato", "orange_peel_shield", "power_punch", "inflating_mushroom", "sheepify",
                "blazing_bark", "gene_amplification"
        }) {
            // The prefix is applied only to the registered id, never to the key, so the two always
            // differ by exactly "gambler.power.".
            sounds.put(id, reg("gambler.power." + id));
        }
        // Read-only in the same way as the LexNinjia map: put and remove are rejected, and get
        // passes through.
        return Collections.unmodifiableMap(sounds);
    }

    /**
     * Looks up a sound by bare power name, as in gamblerPowerSound("sheepify"). Passing the full
     * "gambler.power.sheepify" returns null because keys carry no prefix, and unknown or null
     * names also return null.
     */
    public static SoundEvent gamblerPowerSound(String id) {
        DeferredHolder<SoundEvent, SoundEvent> sound = GAMBLER_POWER_SOUNDS.get(id);
        // The holder's get resolves the registered event. Before registration completes the holder
        // has no bound value, so this lookup belongs at play time, not in static initialisers.
        return sound == null ? null : sound.get();
    }
}
