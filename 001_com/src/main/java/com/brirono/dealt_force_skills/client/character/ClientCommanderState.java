/*
 * Keeps the client's static copy of the Commander's state and answers HUD and input queries from
 * it. `sync` overwrites everything from positional arrays, where index i matches the i-th enum
 * constant, and `reset` clears it all. `tick` counts support cooldowns down between syncs. The
 * `revision` counter goes up on reset, sync, source edits and passive changes, but not on cooldown
 * ticks, so readers can compare it to spot a changed selection. Skill-slot queries, skill use and
 * cooldown lookups all resolve a slot to the character id stored for an inherited choice, and do
 * so only while the Commander is the selected character.
 */
package com.brirono.dealt_force_skills.client.character;

import com.brirono.dealt_force_skills.character.SkillSlot;
import com.brirono.dealt_force_skills.character.commander.CommanderBranchUpgrade;
import com.brirono.dealt_force_skills.character.commander.CommanderSkillChoice;
import com.brirono.dealt_force_skills.character.commander.CommanderSupport;
import com.brirono.dealt_force_skills.character.commander.CommanderUpgrade;
import com.brirono.dealt_force_skills.network.C2S_UseCommanderInheritedSkill;
import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.registry.ModSounds;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvent;

/**
 * Client-side copy of the Commander's inherited skill choices, tactical points, upgrade ranks and
 * support cooldowns.
 */
public final class ClientCommanderState {

    /**
     * Never negative after `sync`, which clamps the incoming value, and zero after `reset`.
     */
    private static long tacticalPoints;
    /**
     * Maps each inherited choice to the character id it is taken from, with "" meaning an empty
     * slot; `source` also returns "" for a choice that has never been stored.
     */
    private static final Map<CommanderSkillChoice, String> SOURCES = new EnumMap<>(CommanderSkillChoice.class);
    /**
     * Upgrade ranks by upgrade; `upgradeLevel` treats a missing entry as rank 0.
     */
    private static final Map<CommanderUpgrade, Integer> UPGRADES = new EnumMap<>(CommanderUpgrade.class);
    /**
     * Remaining ticks per support, changed only through `setCooldown` (apart from `reset`), so
     * every drop to zero is seen by the ready-cue logic.
     */
    private static final Map<CommanderSupport, Integer> COOLDOWNS = new EnumMap<>(CommanderSupport.class);
    /**
     * Owned flags for branch upgrades; missing entries read as not owned.
     */
    private static final Map<CommanderBranchUpgrade, Boolean> BRANCH_UPGRADES = new EnumMap<>(CommanderBranchUpgrade.class);
    /** Before G.E.N.E. is maxed, only the four passive slots count; after that, any passive in this set does. */
    private static final Set<String> ENABLED_PASSIVES = new HashSet<>();
    /**
     * Supports whose ready cue has already played since they last went on cooldown; `setCooldown`
     * removes a support when its cooldown goes above zero again.
     */
    private static final EnumSet<CommanderSupport> READY_PLAYED = EnumSet.noneOf(CommanderSupport.class);
    /**
     * Change counter compared by readers; cooldown changes from `tick` or `setCooldown` alone do
     * not advance it.
     */
    private static long revision;

    /**
     * Holds only static state, so no instance is ever made.
     */
    private ClientCommanderState() {
    }

    /**
     * Clears every map and set, including the played-cue set, and advances `revision` so anything
     * comparing it sees the cleared state.
     */
    public static void reset() {
        tacticalPoints = 0L;
        SOURCES.clear();
        UPGRADES.clear();
        COOLDOWNS.clear();
        BRANCH_UPGRADES.clear();
        ENABLED_PASSIVES.clear();
        READY_PLAYED.clear();
        revision++;
    }

    /**
     * Each array is read by position against the matching enum's `values()` order; a short array
     * leaves the rest at defaults ("" source, rank 0, cooldown 0, not owned) and extra entries are
     * ignored. For example, two upgrade ranks against three upgrades set the third rank to 0.
     */
    public static void sync(long points, String[] sources, String[] enabledPassives, int[] upgrades, int[] cooldowns,
            boolean[] branchUpgrades) {
        // A negative point total from the server is shown as 0.
        tacticalPoints = Math.max(0L, points);
        CommanderSkillChoice[] choices = CommanderSkillChoice.values();
        for (int i = 0; i < choices.length; i++) {
            SOURCES.put(choices[i], i < sources.length ? sources[i] : "");
        }
        // The enabled passive set is replaced outright rather than merged; null and blank ids are
        // dropped and duplicates collapse into one entry.
        ENABLED_PASSIVES.clear();
        for (String passive : enabledPassives) {
            if (passive != null && !passive.isBlank()) ENABLED_PASSIVES.add(passive);
        }
        CommanderUpgrade[] upgradeValues = CommanderUpgrade.values();
        for (int i = 0; i < upgradeValues.length; i++) {
            UPGRADES.put(upgradeValues[i], i < upgrades.length ? upgrades[i] : 0);
        }
        CommanderSupport[] supportValues = CommanderSupport.values();
        for (int i = 0; i < supportValues.length; i++) {
            // Going through `setCooldown` means a sync that takes a support from positive to 0
            // plays its ready cue, and one that raises it from 0 re-arms the cue.
            setCooldown(supportValues[i], i < cooldowns.length ? cooldowns[i] : 0);
        }
        CommanderBranchUpgrade[] branchValues = CommanderBranchUpgrade.values();
        for (int i = 0; i < branchValues.length; i++) {
            BRANCH_UPGRADES.put(branchValues[i], i < branchUpgrades.length && branchUpgrades[i]);
        }
        // Bumped once per sync, whatever changed.
        revision++;
    }

    public static boolean shouldRender() {
        // Every inherited-skill query depends on this check: for any other selected character,
        // `handlesSkill` and `inherits` return false and `skillCost` returns the base cost.
        return ClientCharacterSelectionState.isSelectedCharacter("dealt_force_skills:boss/commander");
    }

    public static long tacticalPoints() {
        return tacticalPoints;
    }

    public static String source(CommanderSkillChoice choice) {
        return SOURCES.getOrDefault(choice, "");
    }

    public static void setSource(CommanderSkillChoice choice, String source) {
        SOURCES.put(choice, source == null ? "" : source);
        revision++;
    }

    public static long revision() {
        return revision;
    }

    /** The Commander pays half the base cost, rounded up and never below 1. */
    public static int skillCost(int baseCost) {
        // Zero or negative costs, and all costs for other characters, pass through unchanged. For
        // example, base 5 gives ceil(2.5) = 3, and base 1 gives ceil(0.5) = 1.
        if (!shouldRender() || baseCost <= 0) return baseCost;
        return Math.max(1, (int) Math.ceil(baseCost * 0.50D));
    }

    public static boolean inherits(String characterId) {
        // True when the id is the source of either active choice or either core choice, or is an
        // enabled passive; a null id gives false.
        return shouldRender() && characterId != null && (characterId.equals(source(CommanderSkillChoice.ACTIVE_1))
                || characterId.equals(source(CommanderSkillChoice.ACTIVE_2))
                || characterId.equals(source(CommanderSkillChoice.CORE_1))
                || characterId.equals(source(CommanderSkillChoice.CORE_2))
                || isPassiveEnabled(characterId));
    }

    public static boolean isPassiveEnabled(String characterId) {
        if (characterId == null) return false;
        // Once the passive limit is unlocked, only the enabled set counts and the four passive
        // slot sources are ignored.
        if (passiveLimitUnlocked()) return ENABLED_PASSIVES.contains(characterId);
        return characterId.equals(source(CommanderSkillChoice.PASSIVE_1))
                || characterId.equals(source(CommanderSkillChoice.PASSIVE_2))
                || characterId.equals(source(CommanderSkillChoice.PASSIVE_3))
                || characterId.equals(source(CommanderSkillChoice.PASSIVE_4));
    }

    /**
     * Before the unlock, this counts distinct non-empty ids over the four passive slots. For
     * example, slots "a", "a", "", "b" make the set {a, "", b}, and removing "" leaves 2.
     */
    public static int enabledPassiveCount() {
        if (passiveLimitUnlocked()) return ENABLED_PASSIVES.size();
        java.util.Set<String> selected = new java.util.HashSet<>();
        selected.add(source(CommanderSkillChoice.PASSIVE_1));
        selected.add(source(CommanderSkillChoice.PASSIVE_2));
        selected.add(source(CommanderSkillChoice.PASSIVE_3));
        selected.add(source(CommanderSkillChoice.PASSIVE_4));
        selected.remove("");
        return selected.size();
    }

    public static boolean passiveLimitUnlocked() {
        // Reads the synced G.E.N.E. rank, so the unlock only changes when a sync brings in the
        // maximum level.
        return upgradeLevel(CommanderUpgrade.GENE) >= CommanderUpgrade.GENE.maxLevel();
    }

    /** Updates the local passive selection; returns whether the requested state now holds. */
    public static boolean setPassiveEnabled(String characterId, boolean enabled) {
        // Null or blank ids are refused with false and change nothing.
        if (characterId == null || characterId.isBlank()) return false;
        if (passiveLimitUnlocked()) {
            // `add` or `remove` reports whether the set changed; the method still returns true
            // either way, since an id already present, or already absent, already satisfies the
            // request.
            boolean changed = enabled ? ENABLED_PASSIVES.add(characterId) : ENABLED_PASSIVES.remove(characterId);
            if (changed) revision++;
            return true;
        }
        // Before the unlock, passives live in the four PASSIVE slots. An id already in a slot
        // satisfies an enable request as is, and a disable request clears the first slot holding
        // it.
        CommanderSkillChoice[] choices = {
                CommanderSkillChoice.PASSIVE_1, CommanderSkillChoice.PASSIVE_2,
                CommanderSkillChoice.PASSIVE_3, CommanderSkillChoice.PASSIVE_4};
        for (CommanderSkillChoice choice : choices) {
            if (characterId.equals(source(choice))) {
                if (!enabled) {
                    SOURCES.put(choice, "");
                    revision++;
                }
                return true;
            }
        }
        // Enabling fills the first blank slot in PASSIVE_1 to PASSIVE_4 order. For example, with
        // slots "a", "", "b", "", enabling "c" writes it into PASSIVE_2.
        if (enabled && enabledPassiveCount() < 4) {
            for (CommanderSkillChoice choice : choices) {
                if (source(choice).isBlank()) {
                    SOURCES.put(choice, characterId);
                    revision++;
                    return true;
                }
            }
        }
        // Reached only when the id is in no slot: a disable request already holds and returns
        // true, while an enable request with no blank slot available returns false.
        return !enabled;
    }

    /**
     * Here CORE matches either core choice; every slot other than ACTIVE_1, ACTIVE_2 and CORE
     * gives false.
     */
    public static boolean handlesSkill(String characterId, SkillSlot slot) {
        if (!shouldRender() || characterId == null || slot == null) {
            return false;
        }
        return switch (slot) {
            case ACTIVE_1 -> characterId.equals(source(CommanderSkillChoice.ACTIVE_1));
            case ACTIVE_2 -> characterId.equals(source(CommanderSkillChoice.ACTIVE_2));
            case CORE -> characterId.equals(source(CommanderSkillChoice.CORE_1))
                    || characterId.equals(source(CommanderSkillChoice.CORE_2));
            default -> false;
        };
    }

    /**
     * Same as the two-argument form, except that `alternate` selects which core choice is checked:
     * CORE_2 when true, CORE_1 otherwise.
     */
    public static boolean handlesSkill(String characterId, SkillSlot slot, boolean alternate) {
        if (!shouldRender() || characterId == null || slot == null) return false;
        return switch (slot) {
            case ACTIVE_1 -> characterId.equals(source(CommanderSkillChoice.ACTIVE_1));
            case ACTIVE_2 -> characterId.equals(source(CommanderSkillChoice.ACTIVE_2));
            case CORE -> characterId.equals(source(alternate ? CommanderSkillChoice.CORE_2
                    : CommanderSkillChoice.CORE_1));
            default -> false;
        };
    }

    /**
     * The alternate flag is not used to pick the choice; it is only forwarded in the packet. A
     * false return means nothing was sent, which lets `useNativeOrInherited` fall back to the
     * native skill.
     */
    public static boolean useInheritedSkill(String characterId, SkillSlot slot, boolean inheritedAlternate) {
        CommanderSkillChoice choice = selectedChoice(characterId, slot);
        if (choice == null) return false;
        NetworkHandler.sendToServer(new C2S_UseCommanderInheritedSkill(choice, inheritedAlternate));
        return true;
    }

    /** Falls back to the native skill when no inherited choice covers this slot. */
    public static void useNativeOrInherited(String characterId, SkillSlot slot, boolean inheritedAlternate) {
        if (!useInheritedSkill(characterId, slot, inheritedAlternate)) {
            ClientCharacterSelectionState.useSkill(slot, inheritedAlternate);
        }
    }

    /**
     * Returns null when the Commander isn't selected, an argument is null, or the slot's choice
     * does not come from this id.
     */
    private static CommanderSkillChoice selectedChoice(String characterId, SkillSlot slot) {
        if (!shouldRender() || characterId == null || slot == null) return null;
        return switch (slot) {
            case ACTIVE_1 -> characterId.equals(source(CommanderSkillChoice.ACTIVE_1))
                    ? CommanderSkillChoice.ACTIVE_1 : null;
            case ACTIVE_2 -> characterId.equals(source(CommanderSkillChoice.ACTIVE_2))
                    ? CommanderSkillChoice.ACTIVE_2 : null;
            // CORE_1 is checked first, so if both core choices come from the same id, CORE_1 is
            // the one chosen.
            case CORE -> characterId.equals(source(CommanderSkillChoice.CORE_1))
                    ? CommanderSkillChoice.CORE_1
                    : characterId.equals(source(CommanderSkillChoice.CORE_2))
                            ? CommanderSkillChoice.CORE_2 : null;
            default -> null;
        };
    }

    /** Reads the cooldown from the HUD state of the hero the choice is inherited from. */
    public static int skillCooldownTicks(CommanderSkillChoice choice) {
        // Each known source id maps the choice's slot to getters on that hero's client HUD state.
        // A source that matches none of them, including an empty one, falls through to 0 at the
        // end.
        String source = source(choice);
        // The slot, not the choice itself, decides which of the source hero's skills is read.
        SkillSlot slot = choice.skillSlot();
        if ("dealt_force_skills:engineer/sineva".equals(source)) {
            return switch (slot) {
                // Skills that use charges go through `chargeCooldown`, so they read as ready while
                // a charge is left; single-use skills return their cooldown directly.
                case ACTIVE_1 -> chargeCooldown(ClientSinevaHudState.bladeWireCharges(), ClientSinevaHudState.bladeWireRechargeTicks());
                case ACTIVE_2 -> ClientSinevaHudState.grappleCooldownTicks();
                case CORE -> ClientSinevaHudState.bombSuitCooldownTicks();
                // Any slot other than the two actives and the core has no inherited cooldown and
                // reads 0.
                default -> 0;
            };
        }
        if ("dealt_force_skills:engineer/uluru".equals(source)) {
            return switch (slot) {
                case ACTIVE_1 -> chargeCooldown(ClientUluruHudState.incendiaryCharges(), ClientUluruHudState.incendiaryRechargeTicks());
                case ACTIVE_2 -> chargeCooldown(ClientUluruHudState.coverCharges(), ClientUluruHudState.coverRechargeTicks());
                case CORE -> ClientUluruHudState.missileCooldownTicks();
                default -> 0;
            };
        }
        if ("dealt_force_skills:assault/d_wolf".equals(source)) {
            return switch (slot) {
                case ACTIVE_1 -> chargeCooldown(ClientDWolfHudState.handCannonCharges(), ClientDWolfHudState.handCannonRechargeTicks());
                case ACTIVE_2 -> chargeCooldown(ClientDWolfHudState.smokeCharges(), ClientDWolfHudState.smokeRechargeTicks());
                case CORE -> ClientDWolfHudState.overloadCooldownTicks();
                default -> 0;
            };
        }
        if ("dealt_force_skills:engineer/gizmo".equals(source)) {
            return switch (slot) {
                case ACTIVE_1 -> chargeCooldown(ClientGizmoHudState.smokeCharges(), ClientGizmoHudState.smokeRechargeTicks());
                case ACTIVE_2 -> chargeCooldown(ClientGizmoHudState.spiderCharges(), ClientGizmoHudState.spiderRechargeTicks());
                case CORE -> ClientGizmoHudState.coreCooldownTicks();
                default -> 0;
            };
        }
        if ("dealt_force_skills:engineer/shepherd".equals(source)) {
            return switch (slot) {
                case ACTIVE_1 -> chargeCooldown(ClientShepherdHudState.trapCharges(), ClientShepherdHudState.trapRechargeTicks());
                case ACTIVE_2 -> chargeCooldown(ClientShepherdHudState.fragCharges(), ClientShepherdHudState.fragRechargeTicks());
                case CORE -> ClientShepherdHudState.coreCooldownTicks();
                default -> 0;
            };
        }
        if ("dealt_force_skills:engineer/n_two".equals(source)) {
            return switch (slot) {
                case ACTIVE_1 -> ClientNTwoHudState.trackingCooldownTicks();
                case ACTIVE_2 -> chargeCooldown(ClientNTwoHudState.dewarCharges(), ClientNTwoHudState.dewarRechargeTicks());
                case CORE -> ClientNTwoHudState.coreCooldownTicks();
                default -> 0;
            };
        }
        if ("dealt_force_skills:recon/luna".equals(source)) {
            return switch (slot) {
                case ACTIVE_1 -> chargeCooldown(ClientLunaHudState.shockCharges(), ClientLunaHudState.shockRechargeTicks());
                case ACTIVE_2 -> chargeCooldown(ClientLunaHudState.grenadeCharges(), ClientLunaHudState.grenadeRechargeTicks());
                case CORE -> ClientLunaHudState.coreCooldownTicks();
                default -> 0;
            };
        }
        if ("dealt_force_skills:recon/hackclaw".equals(source)) {
            return switch (slot) {
                case ACTIVE_1 -> chargeCooldown(ClientHackclawHudState.knifeCharges(), ClientHackclawHudState.knifeRechargeTicks());
                case ACTIVE_2 -> chargeCooldown(ClientHackclawHudState.flashDroneCharges(), ClientHackclawHudState.flashDroneRechargeTicks());
                case CORE -> ClientHackclawHudState.coreCooldownTicks();
                default -> 0;
            };
        }
        if ("dealt_force_skills:assault/vyron".equals(source)) {
            return switch (slot) {
                case ACTIVE_1 -> ClientVyronHudState.dashCooldownTicks();
                case ACTIVE_2 -> chargeCooldown(ClientVyronHudState.bombCharges(), ClientVyronHudState.bombRechargeTicks());
                case CORE -> ClientVyronHudState.coreCooldownTicks();
                default -> 0;
            };
        }
        if ("dealt_force_skills:support/stinger".equals(source)) {
            return switch (slot) {
                case ACTIVE_1 -> ClientStingerHudState.smokeCooldownTicks();
                case ACTIVE_2 -> ClientStingerHudState.droneCooldownTicks();
                case CORE -> chargeCooldown(ClientStingerHudState.stimCharges(), ClientStingerHudState.stimRechargeTicks());
                default -> 0;
            };
        }
        if ("dealt_force_skills:assault/nox".equals(source)) {
            return switch (slot) {
                case ACTIVE_1 -> ClientNoxHudState.rotorCooldownTicks();
                case ACTIVE_2 -> chargeCooldown(ClientNoxHudState.flashCharges(), ClientNoxHudState.flashRechargeTicks());
                case CORE -> ClientNoxHudState.coreCooldownTicks();
                default -> 0;
            };
        }
        if ("dealt_force_skills:recon/morse".equals(source)) {
            return switch (slot) {
                case ACTIVE_1 -> chargeCooldown(ClientMorseHudState.shockCharges(), ClientMorseHudState.shockRechargeTicks());
                case ACTIVE_2 -> chargeCooldown(ClientMorseHudState.flashCharges(), ClientMorseHudState.flashRechargeTicks());
                case CORE -> ClientMorseHudState.sonarCooldownTicks();
                default -> 0;
            };
        }
        if ("dealt_force_skills:support/toxik".equals(source)) {
            return switch (slot) {
                case ACTIVE_1 -> ClientToxikHudState.adrenalineCooldownTicks();
                case ACTIVE_2 -> chargeCooldown(ClientToxikHudState.tearGasCharges(), ClientToxikHudState.tearGasRechargeTicks());
                case CORE -> ClientToxikHudState.fireflyCooldownTicks();
                default -> 0;
            };
        }
        if ("dealt_force_skills:recon/raptor".equals(source)) {
            return switch (slot) {
                case ACTIVE_1 -> ClientRaptorHudState.falconCooldownTicks();
                case ACTIVE_2 -> chargeCooldown(ClientRaptorHudState.pulseCharges(), ClientRaptorHudState.pulseRechargeTicks());
                case CORE -> ClientRaptorHudState.hummingbirdCooldownTicks();
                default -> 0;
            };
        }
        if ("dealt_force_skills:support/vlinder".equals(source)) {
            return switch (slot) {
                case ACTIVE_1 -> chargeCooldown(ClientVlinderHudState.medicalCharges(), ClientVlinderHudState.medicalRechargeTicks());
                case ACTIVE_2 -> chargeCooldown(ClientVlinderHudState.smokeCharges(), ClientVlinderHudState.smokeRechargeTicks());
                case CORE -> ClientVlinderHudState.coreCooldownTicks();
                default -> 0;
            };
        }
        if ("dealt_force_skills:assault/tempest".equals(source)) {
            return switch (slot) {
                case ACTIVE_1 -> chargeCooldown(ClientTempestHudState.wallCharges(), ClientTempestHudState.wallRechargeTicks());
                case ACTIVE_2 -> ClientTempestHudState.rollCooldownTicks();
                case CORE -> ClientTempestHudState.coreCooldownTicks();
                default -> 0;
            };
        }
        // An unknown or empty source reads as no cooldown.
        return 0;
    }

    /** Charge skills show no cooldown while any charge remains. */
    private static int chargeCooldown(int charges, int rechargeTicks) {
        // For example, 2 charges with 80 recharge ticks gives 0; 0 charges with 80 gives 80; 0
        // charges with -5 gives 0.
        return charges > 0 ? 0 : Math.max(0, rechargeTicks);
    }

    public static int upgradeLevel(CommanderUpgrade upgrade) {
        // Rank 0 for any upgrade not yet set by a sync.
        return UPGRADES.getOrDefault(upgrade, 0);
    }

    public static int cooldownTicks(CommanderSupport support) {
        // 0 ticks, meaning ready, for any support not yet set.
        return COOLDOWNS.getOrDefault(support, 0);
    }

    public static boolean ownsBranchUpgrade(CommanderBranchUpgrade upgrade) {
        // False for any branch upgrade not yet set by a sync.
        return BRANCH_UPGRADES.getOrDefault(upgrade, false);
    }

    /** Counts support cooldowns down locally between sync packets. */
    public static void tick() {
        // Only positive cooldowns go down, by one per call, so a zero stays zero. Going through
        // `setCooldown` lets the step from 1 to 0 play the ready cue; `revision` is not advanced.
        for (CommanderSupport support : CommanderSupport.values()) {
            int ticks = COOLDOWNS.getOrDefault(support, 0);
            if (ticks > 0) setCooldown(support, ticks - 1);
        }
    }

    private static void setCooldown(CommanderSupport support, int requestedTicks) {
        // A negative requested value is stored as 0.
        int next = Math.max(0, requestedTicks);
        // `put` returns the earlier value, or null the first time a support is stored. For
        // example, going from 1 to 0 during a tick plays the cue and marks it played, so a later
        // sync of 0 finds the previous value at 0 and stays silent. A first sync of 0 has a null
        // previous value and plays nothing.
        Integer previous = COOLDOWNS.put(support, next);
        // Re-arm once this support goes on cooldown again.
        if (next > 0 && (previous == null || previous <= 0)) {
            READY_PLAYED.remove(support);
        // Local countdown and a later sync can both reach zero; the ready cue plays only once.
        } else if (previous != null && previous > 0 && next == 0 && READY_PLAYED.add(support)) {
            playReadySound(support);
        }
    }

    /** Plays the ready cue for the local player only. */
    private static void playReadySound(CommanderSupport support) {
        // With no local player, as when no world is loaded, the cue is skipped; it stays marked as
        // played until the support goes on cooldown again.
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;
        // Supports not listed here map to null and play no cue.
        SoundEvent sound = switch (support) {
            case AREA_SMOKE -> ModSounds.COMMANDER_SMOKE_READY.get();
            case ARTILLERY_POSITION -> ModSounds.COMMANDER_ARTILLERY_READY.get();
            case VEHICLE_AIRDROP -> ModSounds.COMMANDER_VEHICLE_READY.get();
            case TACTICAL_RESPAWN_BEACON -> ModSounds.COMMANDER_BEACON_READY.get();
            case GUIDED_MISSILE -> ModSounds.COMMANDER_MISSILE_READY.get();
            default -> null;
        };
        if (sound != null) {
            // Plays at full volume and normal pitch through the local player.
            player.playSound(sound, 1.0F, 1.0F);
        }
    }
}
