/*
 * Keeps the Commander's progression in one compound under the player's persistent data and turns
 * it into gameplay numbers. tick pays survival points, applies gene regeneration and reapplies
 * attribute modifiers. Purchase and selection methods spend tactical points, write levels, branch
 * flags or chosen character ids, then push a snapshot to the client. Once GENE reaches its max
 * level, the four passive slots are copied once into a free list of enabled passives, which then
 * replaces them. Combat hooks read the same levels and flags to cap, scale or add damage and
 * effects.
 */
package com.brirono.dealt_force_skills.character.commander;

import com.brirono.dealt_force_skills.character.CharacterDefinition;
import com.brirono.dealt_force_skills.character.CharacterRole;
import com.brirono.dealt_force_skills.character.CharacterSelectionManager;
import com.brirono.dealt_force_skills.character.ModCharacters;
import com.brirono.dealt_force_skills.character.SkillDefinition;
import com.brirono.dealt_force_skills.character.SkillSlot;
import com.brirono.dealt_force_skills.compat.TrainingTargetCompat;
import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.network.S2C_CommanderSnapshot;
import com.brirono.dealt_force_skills.registry.ModEffects;
import com.brirono.dealt_force_skills.skill.SkillCooldownHelper;
import com.brirono.dealt_force_skills.skill.SkillDamageHelper;
import com.brirono.dealt_force_skills.team.DealtTeamManager;
import com.brirono.dealt_force_skills.util.TargetingUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/**
 * Server-side source of truth for Commander meta-progression and skill inheritance.
 */
public final class CommanderStateManager {
    /**
     * Key of the compound in persistent data that holds all Commander state; copyState and
     * hasCommanderAttributeState test for it with tag type 10, the compound type that data()
     * checks as Tag.TAG_COMPOUND.
     */
    private static final String ROOT_TAG = "dealt_force_skills.commander";
    private static final String INITIALIZED = "Initialized";
    private static final String TACTICAL_POINTS = "TacticalPoints";
    private static final String LAST_SURVIVAL_REWARD = "LastSurvivalReward";
    private static final String EFFICIENCY_LEVEL = "EfficiencyLevel";
    private static final String STRENGTH_LEVEL = "StrengthLevel";
    private static final String GENE_LEVEL = "GeneLevel";
    private static final String SUPPORT_COOLDOWNS = "SupportCooldowns";
    private static final String BRANCH_UPGRADES = "BranchUpgrades";
    private static final String ENABLED_PASSIVES = "EnabledPassives";
    /**
     * One-shot flag so the slot-to-list conversion runs only once, and later toggles made through
     * setPassiveEnabled are not overwritten by the slot contents.
     */
    private static final String ENABLED_PASSIVES_INITIALIZED = "EnabledPassivesInitialized";
    private static final String MEDICAL_SUPPORT_UNTIL = "MedicalSupportUntil";
    private static final String ADS_COVER_UNTIL = "AdsCoverUntil";
    private static final String QUICK_REVIVE_UNTIL = "QuickReviveUntil";
    /**
     * Index of the current 20-tick window, and the damage accepted within it, used by the GENE-5
     * cap in capIncomingDamage.
     */
    private static final String DAMAGE_WINDOW_TICK = "DamageWindowTick";
    private static final String DAMAGE_WINDOW_TOTAL = "DamageWindowTotal";

    /**
     * Fixed modifier ids let replaceModifier remove the old modifier before adding a new one, so
     * the refresh on every tick replaces the bonus instead of stacking it.
     */
    private static final ResourceLocation MAX_HEALTH_MODIFIER =
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "commander_max_health");
    private static final ResourceLocation MOVEMENT_MODIFIER =
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "commander_movement");
    private static final ResourceLocation LUCK_MODIFIER = ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "commander_luck");
    private static final ResourceLocation STEP_HEIGHT_MODIFIER =
            ResourceLocation.fromNamespaceAndPath("dealt_force_skills", "commander_step_height");
    /**
     * Added to step height for every Commander, regardless of upgrade levels.
     */
    private static final double STEP_HEIGHT_BONUS = 0.5;

    /**
     * Only characters with one of these roles can be inherited; isValidSource and availableSources
     * both filter on this set.
     */
    private static final Set<CharacterRole> INHERITABLE_ROLES = EnumSet.of(
            CharacterRole.ASSAULT,
            CharacterRole.SUPPORT,
            CharacterRole.ENGINEER,
            CharacterRole.RECON);

    private CommanderStateManager() {
    }

    /**
     * Commander status comes only from the stored selected character id, so a null player or one
     * with no stored selection counts as not Commander.
     */
    public static boolean isCommander(Player player) {
        return player != null && CharacterSelectionManager.getStoredSelectedCharacterId(player)
                .map("dealt_force_skills:boss/commander"::equals)
                .orElse(false);
    }

    public static double stepHeightBonus() {
        return STEP_HEIGHT_BONUS;
    }

    /**
     * tick calls this every tick. The first call seeds point, level and choice defaults. Every
     * call then repairs invalid choices, converts passives at max GENE and reapplies modifiers.
     */
    public static void initializeIfNeeded(ServerPlayer player) {
        if (!isCommander(player)) {
            return;
        }
        CompoundTag tag = data(player);
        if (!tag.getBoolean(INITIALIZED)) {
            tag.putBoolean(INITIALIZED, true);
            tag.putLong(TACTICAL_POINTS, 0L);
            // Seeding the reward clock to now makes the first survival reward arrive a full
            // interval later instead of paying for time before initialization.
            tag.putLong(LAST_SURVIVAL_REWARD, SkillCooldownHelper.now(player));
            tag.putInt(EFFICIENCY_LEVEL, 0);
            tag.putInt(STRENGTH_LEVEL, 0);
            tag.putInt(GENE_LEVEL, 0);
            putChoice(tag, CommanderSkillChoice.PASSIVE_1, "dealt_force_skills:assault/d_wolf");
            putChoice(tag, CommanderSkillChoice.PASSIVE_2, "dealt_force_skills:support/stinger");
            putChoice(tag, CommanderSkillChoice.PASSIVE_3, "dealt_force_skills:engineer/gizmo");
            putChoice(tag, CommanderSkillChoice.PASSIVE_4, "dealt_force_skills:recon/luna");
            putChoice(tag, CommanderSkillChoice.ACTIVE_1, "dealt_force_skills:assault/d_wolf");
            putChoice(tag, CommanderSkillChoice.ACTIVE_2, "dealt_force_skills:recon/luna");
            putChoice(tag, CommanderSkillChoice.CORE_1, "dealt_force_skills:engineer/uluru");
            putChoice(tag, CommanderSkillChoice.CORE_2, "dealt_force_skills:support/stinger");
        }
        // Runs on every call, so a stored choice whose character stops qualifying reverts to its
        // default on the next tick.
        repairChoices(tag);
        // initializeEnabledPassives does nothing after its first run, so repeating this call every
        // tick leaves later toggles intact.
        if (geneLevel(player) >= CommanderUpgrade.GENE.maxLevel()) {
            initializeEnabledPassives(tag);
        }
        refreshAttributes(player);
        // The glow lasts 20 ticks and is renewed every 10 ticks, so hostile entities within 50
        // blocks stay outlined without gaps.
        if (hasBranchUpgrade(player, CommanderBranchUpgrade.MORSE_SOLO_DETECTION) && player.tickCount % 10 == 0) {
            for (LivingEntity target : player.serverLevel().getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(50),
                    entity -> TargetingUtil.isHostileLivingFor(player, entity))) {
                target.addEffect(new MobEffectInstance(MobEffects.GLOWING, 20, 0, false, true, true));
            }
        }
    }

    /**
     * Players who are not Commander lose the modifiers on every tick. A Commander gets 200
     * tactical points for each full 1200 ticks. For example, last=1000 and now=3500 give 2
     * rewards, +400 points, and last becomes 3400, so the 100 leftover ticks carry into the next
     * interval.
     */
    public static void tick(ServerPlayer player) {
        if (!isCommander(player)) {
            removeAttributeModifiers(player);
            return;
        }
        initializeIfNeeded(player);
        CompoundTag tag = data(player);
        long now = SkillCooldownHelper.now(player);
        long last = tag.getLong(LAST_SURVIVAL_REWARD);
        // A missing stamp or a clock that went backwards resets the stamp instead of granting a
        // reward for an impossible interval.
        if (last <= 0L || now < last) {
            tag.putLong(LAST_SURVIVAL_REWARD, now);
        } else if (now - last >= 1200L) {
            long rewards = (now - last) / 1200L;
            addTacticalPoints(player, rewards * 200L);
            tag.putLong(LAST_SURVIVAL_REWARD, last + rewards * 1200L);
        }
        int gene = geneLevel(player);
        // Every 20 ticks, heals 0.5% of max health per gene level. For example, gene 4 with 40 max
        // health heals 0.8 per second. Dead or full-health players are skipped.
        if (gene > 0 && player.tickCount % 20 == 0 && player.getHealth() > 0
                && player.getHealth() < player.getMaxHealth()) {
            player.heal(player.getMaxHealth() * 0.005F * gene);
        }
        refreshAttributes(player);
    }

    /**
     * The root compound is copied so the two players do not share one mutable tag. If the source
     * has no Commander compound, the target keeps whatever it had.
     */
    public static void copyState(Player original, Player target) {
        CompoundTag source = original.getPersistentData();
        if (source.contains(ROOT_TAG, 10)) {
            target.getPersistentData().put(ROOT_TAG, source.getCompound(ROOT_TAG).copy());
        }
    }

    /**
     * Only the attribute modifiers are removed; stored points, levels and choices stay for a later
     * reselection.
     */
    public static void onDeselected(ServerPlayer player) {
        removeAttributeModifiers(player);
    }

    /**
     * Acts only when a Commander compound or one of the four modifiers is present, so players who
     * were never Commander are left alone.
     */
    public static void cleanupIfNotCommander(ServerPlayer player) {
        if (player != null && !isCommander(player) && hasCommanderAttributeState(player)) {
            removeAttributeModifiers(player);
        }
    }

    /**
     * Raises the base step height to 0.6 only when both the effective step and the base are below
     * 0.6. It never lowers a higher base value.
     */
    public static void ensureVanillaStepHeight(Player player) {
        if (player != null && player.maxUpStep() < 0.6F) {
            AttributeInstance stepAttr = player.getAttribute(Attributes.STEP_HEIGHT);
            if (stepAttr != null && stepAttr.getBaseValue() < 0.6) {
                stepAttr.setBaseValue(0.6);
            }
        }
    }

    /**
     * True when either the Commander compound exists or any one of the four modifier ids is
     * attached.
     */
    private static boolean hasCommanderAttributeState(ServerPlayer player) {
        if (player.getPersistentData().contains(ROOT_TAG, 10)) {
            return true;
        }
        return hasModifier(player.getAttribute(Attributes.MAX_HEALTH), MAX_HEALTH_MODIFIER)
                || hasModifier(player.getAttribute(Attributes.MOVEMENT_SPEED), MOVEMENT_MODIFIER)
                || hasModifier(player.getAttribute(Attributes.LUCK), LUCK_MODIFIER)
                || hasModifier(player.getAttribute(Attributes.STEP_HEIGHT), STEP_HEIGHT_MODIFIER);
    }

    private static boolean hasModifier(AttributeInstance attribute, ResourceLocation id) {
        return attribute != null && attribute.getModifier(id) != null;
    }

    /**
     * A missing tag reads as 0, and a negative stored value is reported as 0.
     */
    public static long tacticalPoints(Player player) {
        return Math.max(0L, data(player).getLong(TACTICAL_POINTS));
    }

    /**
     * Zero or negative amounts are ignored. The sum saturates at Long.MAX_VALUE instead of
     * wrapping; for example, current MAX-5 plus 10 gives MAX.
     */
    public static void addTacticalPoints(ServerPlayer player, long amount) {
        if (!isCommander(player) || amount <= 0) {
            return;
        }
        CompoundTag tag = data(player);
        long current = tacticalPoints(player);
        long updated = amount > Long.MAX_VALUE - current ? Long.MAX_VALUE : current + amount;
        tag.putLong(TACTICAL_POINTS, updated);
        syncToClient(player);
    }

    /**
     * Adds points to the selected Commander state with normal snapshot sync.
     *
     * @return point total after the grant, or the unchanged total for a non-Commander player
     */
    public static long grantTacticalPoints(ServerPlayer player, long amount) {
        if (amount > 0L) {
            addTacticalPoints(player, amount);
        }
        return tacticalPoints(player);
    }

    /**
     * Sets the counter, clamped at zero, and uses the same sync path as gameplay rewards.
     *
     * @return point total after the operation, or the unchanged total for a non-Commander player
     */
    public static long setTacticalPoints(ServerPlayer player, long amount) {
        if (!isCommander(player)) {
            return tacticalPoints(player);
        }
        // Negative input is stored as 0, and the total is read back afterwards so the returned
        // value matches what is stored.
        data(player).putLong(TACTICAL_POINTS, Math.max(0L, amount));
        syncToClient(player);
        return tacticalPoints(player);
    }

    /**
     * A negative amount or insufficient balance leaves the points unchanged and returns false. An
     * amount of zero succeeds and still syncs.
     */
    public static boolean spendTacticalPoints(ServerPlayer player, long amount) {
        if (!isCommander(player) || amount < 0 || tacticalPoints(player) < amount) {
            return false;
        }
        data(player).putLong(TACTICAL_POINTS, tacticalPoints(player) - amount);
        syncToClient(player);
        return true;
    }

    /**
     * Uses the same guard and saturation as addTacticalPoints, so a refund to a player who is no
     * longer Commander is dropped.
     */
    public static void refundTacticalPoints(ServerPlayer player, long amount) {
        addTacticalPoints(player, amount);
    }

    /**
     * Returns the raw stored level; the efficiency, strength and gene getters below clamp it to
     * each upgrade's max level.
     */
    public static int upgradeLevel(Player player, CommanderUpgrade upgrade) {
        return switch (upgrade) {
            case EFFICIENCY -> data(player).getInt(EFFICIENCY_LEVEL);
            case STRENGTH -> data(player).getInt(STRENGTH_LEVEL);
            case GENE -> data(player).getInt(GENE_LEVEL);
        };
    }

    /**
     * The cost comes from the current level, and a negative cost is treated as not purchasable.
     * Points are spent before the level is written, so a failed spend leaves the level unchanged.
     */
    public static boolean buyUpgrade(ServerPlayer player, CommanderUpgrade upgrade) {
        initializeIfNeeded(player);
        int level = upgradeLevel(player, upgrade);
        long cost = upgrade.cost(level);
        if (cost < 0 || !spendTacticalPoints(player, cost)) {
            return false;
        }
        switch (upgrade) {
            case EFFICIENCY -> data(player).putInt(EFFICIENCY_LEVEL, level + 1);
            case STRENGTH -> data(player).putInt(STRENGTH_LEVEL, level + 1);
            case GENE -> data(player).putInt(GENE_LEVEL, level + 1);
        }
        // Once GENE reaches its cap, the selected passive slots are converted into the enabled-passive list.
        if (upgrade == CommanderUpgrade.GENE && geneLevel(player) >= CommanderUpgrade.GENE.maxLevel()) {
            initializeEnabledPassives(data(player));
        }
        // Reapplies modifiers at once so a new GENE level changes health, speed and luck before
        // the next tick.
        refreshAttributes(player);
        syncToClient(player);
        return true;
    }

    public static int efficiencyLevel(Player player) {
        return Math.min(CommanderUpgrade.EFFICIENCY.maxLevel(), upgradeLevel(player, CommanderUpgrade.EFFICIENCY));
    }

    public static int strengthLevel(Player player) {
        return Math.min(CommanderUpgrade.STRENGTH.maxLevel(), upgradeLevel(player, CommanderUpgrade.STRENGTH));
    }

    public static int geneLevel(Player player) {
        return Math.min(CommanderUpgrade.GENE.maxLevel(), upgradeLevel(player, CommanderUpgrade.GENE));
    }

    /**
     * Each flag is stored under the enum constant's name in BRANCH_UPGRADES; an absent name reads
     * as not owned.
     */
    public static boolean ownsBranchUpgrade(Player player, CommanderBranchUpgrade upgrade) {
        return data(player).getCompound(BRANCH_UPGRADES).getBoolean(upgrade.name());
    }

    /**
     * Owning a branch is not enough: its character must currently be an inherited source. Swapping
     * that character out suspends the branch without losing the purchase.
     */
    public static boolean hasBranchUpgrade(Player player, CommanderBranchUpgrade upgrade) {
        return isCommander(player) && ownsBranchUpgrade(player, upgrade)
                && inheritedRuntimeSources(player).contains(upgrade.characterId());
    }

    /**
     * The flag compound is written back with put because getCompound returns a new, unattached
     * compound when the key is absent.
     */
    public static boolean buyBranchUpgrade(ServerPlayer player, CommanderBranchUpgrade upgrade) {
        initializeIfNeeded(player);
        if (ownsBranchUpgrade(player, upgrade) || !spendTacticalPoints(player, upgrade.cost())) {
            return false;
        }
        CompoundTag upgrades = data(player).getCompound(BRANCH_UPGRADES);
        upgrades.putBoolean(upgrade.name(), true);
        data(player).put(BRANCH_UPGRADES, upgrades);
        syncToClient(player);
        return true;
    }

    /**
     * Starts at 0.50 and drops 0.10 per efficiency level, with a floor of 0.10. For example, level
     * 2 gives 0.30, and level 4 reaches the floor.
     */
    public static double skillCooldownMultiplier(Player player) {
        if (!isCommander(player)) {
            return 1.0D;
        }
        return Math.max(0.10D, 0.50D - efficiencyLevel(player) * 0.10D);
    }

    /**
     * Effect multiplier times (1 + 0.10 per gene level). For example, strength 2 and gene 5 give 2
     * × 1.5625 × 1.5 = 4.6875.
     */
    public static double skillStrengthMultiplier(Player player) {
        if (!isCommander(player)) {
            return 1.0D;
        }
        return skillEffectMultiplier(player) * (1.0D + geneLevel(player) * 0.10D);
    }

    /**
     * 2 × 1.25^strength, so level 0 gives 2.0 and level 1 gives 2.5. The scaling helpers below use
     * it for duration, amplifier, capacity, count and radius.
     */
    public static double skillEffectMultiplier(Player player) {
        if (!isCommander(player)) {
            return 1.0D;
        }
        return 2.0D * Math.pow(1.25D, strengthLevel(player));
    }

    // Effect-side scaling entry points.
    public static int skillDuration(Player player, int baseTicks) {
        return scalePositiveInt(baseTicks, skillEffectMultiplier(player));
    }

    /**
     * The amplifier is scaled as an effect level (amplifier + 1) and then converted back. For
     * example, amplifier 1 with multiplier 2.5 becomes ceil(5) − 1 = 4. Negative amplifiers pass
     * through unchanged.
     */
    public static int skillEffectAmplifier(Player player, int baseAmplifier) {
        if (baseAmplifier < 0) {
            return baseAmplifier;
        }
        return Math.max(0, scalePositiveInt(baseAmplifier + 1, skillEffectMultiplier(player)) - 1);
    }

    public static int skillCapacity(Player player, int baseCapacity) {
        return scalePositiveInt(baseCapacity, skillEffectMultiplier(player));
    }

    public static int skillCount(Player player, int baseCount) {
        return scalePositiveInt(baseCount, skillEffectMultiplier(player));
    }

    /**
     * Zero or negative radii pass through unscaled.
     */
    public static double skillRadius(Player player, double baseRadius) {
        return baseRadius <= 0.0D ? baseRadius : baseRadius * skillEffectMultiplier(player);
    }

    /**
     * Positive costs are halved for a Commander; zero or negative costs are returned as given.
     */
    public static float skillCost(Player player, float baseCost) {
        return isCommander(player) && baseCost > 0.0F ? baseCost * 0.5F : baseCost;
    }

    /**
     * Halves positive costs, rounds up, and keeps at least 1. For example, 3 becomes 2 and 1 stays
     * 1.
     */
    public static int skillCost(Player player, int baseCost) {
        if (isCommander(player) && baseCost > 0) {
            return Math.max(1, (int) Math.ceil(baseCost * 0.5D));
        }
        return baseCost;
    }

    /**
     * Halves positive falloff for a Commander; other values are unchanged.
     */
    public static double skillDamageFalloff(Player player, double baseFalloff) {
        return isCommander(player) && baseFalloff > 0.0D ? baseFalloff * 0.5D : baseFalloff;
    }

    /**
     * Adds 10% per gene level to ordinary damage, so gene 5 gives 1.5.
     */
    public static float ordinaryDamageMultiplier(Player player) {
        return isCommander(player) ? 1.0F + geneLevel(player) * 0.10F : 1.0F;
    }

    /**
     * The stored id is checked on every read, so an id that no longer qualifies reads as empty
     * even before repairChoices rewrites it.
     */
    public static Optional<String> selectedSource(Player player, CommanderSkillChoice choice) {
        String id = data(player).getString(choiceKey(choice));
        return isValidSource(id, choice) ? Optional.of(id) : Optional.empty();
    }

    /**
     * CORE uses the alternate flag to choose CORE_2 over CORE_1. PASSIVE and any other slot have
     * no single choice and yield empty.
     */
    public static Optional<String> sourceForSkill(Player player, SkillSlot slot, boolean alternate) {
        CommanderSkillChoice choice = switch (slot) {
            case ACTIVE_1 -> CommanderSkillChoice.ACTIVE_1;
            case ACTIVE_2 -> CommanderSkillChoice.ACTIVE_2;
            case CORE -> alternate ? CommanderSkillChoice.CORE_2 : CommanderSkillChoice.CORE_1;
            default -> null;
        };
        return choice == null ? Optional.empty() : selectedSource(player, choice);
    }

    /**
     * Fails for passive choices at max GENE, for invalid ids, and when another choice of the same
     * slot type already holds the id. For example, picking luna for ACTIVE_1 fails while ACTIVE_2
     * holds luna.
     */
    public static boolean setSelectedSource(ServerPlayer player, CommanderSkillChoice choice, String characterId) {
        initializeIfNeeded(player);
        // Once GENE is maxed, passives are toggled through setPassiveEnabled instead of slot selection.
        if (choice.skillSlot() == SkillSlot.PASSIVE && geneLevel(player) >= CommanderUpgrade.GENE.maxLevel()) {
            return false;
        }
        if (!isValidSource(characterId, choice)) {
            return false;
        }
        for (CommanderSkillChoice other : CommanderSkillChoice.values()) {
            if (other != choice && other.skillSlot() == choice.skillSlot()
                    && selectedSource(player, other).filter(characterId::equals).isPresent()) {
                return false;
            }
        }
        putChoice(data(player), choice, characterId);
        syncToClient(player);
        return true;
    }

    /**
     * Lists what a menu may offer. Unlike isValidSource, it also requires the character to be
     * selectable.
     */
    public static List<CharacterDefinition> availableSources(CommanderSkillChoice choice) {
        return ModCharacters.all().stream()
                .filter(CharacterDefinition::selectable)
                .filter(character -> INHERITABLE_ROLES.contains(character.role()))
                .filter(character -> character.skill(choice.skillSlot())
                        .map(SkillDefinition::implemented)
                        .orElse(false))
                .toList();
    }

    public static boolean hasInheritedPassive(Player player, String characterId) {
        if (!isCommander(player) || characterId == null) {
            return false;
        }
        // Below max GENE, the selected passive slots decide which passives are inherited.
        if (geneLevel(player) >= CommanderUpgrade.GENE.maxLevel()) {
            return enabledPassives(player).contains(characterId);
        }
        // Checks the first four constants of CommanderSkillChoice.values() in declaration order.
        for (int index = 0; index < 4; index++) {
            CommanderSkillChoice choice = CommanderSkillChoice.values()[index];
            if (selectedSource(player, choice).filter(characterId::equals).isPresent()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops stored ids that no longer qualify and any repeats, keeping first-seen order, and
     * returns an unmodifiable copy.
     */
    public static List<String> enabledPassives(Player player) {
        CompoundTag tag = data(player);
        ListTag list = tag.getList(ENABLED_PASSIVES, Tag.TAG_STRING);
        List<String> enabled = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            String id = list.getString(i);
            if (isValidSource(id, CommanderSkillChoice.PASSIVE_1) && !enabled.contains(id)) {
                enabled.add(id);
            }
        }
        return List.copyOf(enabled);
    }

    /**
     * There are two modes. At max GENE, the id is added to or removed from the enabled list. Below
     * max GENE, the four passive slots are edited instead. Invalid ids still trigger a sync so the
     * client can discard its optimistic change.
     */
    public static boolean setPassiveEnabled(ServerPlayer player, String characterId, boolean enabled) {
        initializeIfNeeded(player);
        if (!isValidSource(characterId, CommanderSkillChoice.PASSIVE_1)) {
            syncToClient(player);
            return false;
        }
        // Repeated set operations are idempotent and still count as accepted.
        if (geneLevel(player) >= CommanderUpgrade.GENE.maxLevel()) {
            CompoundTag tag = data(player);
            initializeEnabledPassives(tag);
            List<String> passives = new ArrayList<>(enabledPassives(player));
            // Adds only when absent; remove reports whether the id was present. This way a write
            // happens only when the list actually changes.
            boolean changed = enabled
                    ? !passives.contains(characterId) && passives.add(characterId)
                    : passives.remove(characterId);
            if (changed) {
                putEnabledPassives(tag, passives);
            }
            syncToClient(player);
            return true;
        }

        CommanderSkillChoice[] passiveChoices = passiveChoices();
        for (CommanderSkillChoice choice : passiveChoices) {
            if (selectedSource(player, choice).filter(characterId::equals).isPresent()) {
                if (!enabled) {
                    // A cleared passive slot stays empty, because repairChoices leaves blank
                    // passive slots blank instead of restoring the default.
                    putChoice(data(player), choice, "");
                    syncToClient(player);
                }
                return true;
            }
        }
        // Disabling a passive that is in no slot is already satisfied and counts as accepted.
        if (!enabled) {
            syncToClient(player);
            return true;
        }
        // Enabling fills the first empty passive slot. If all four are occupied by other
        // characters, the request fails.
        for (CommanderSkillChoice choice : passiveChoices) {
            if (selectedSource(player, choice).isEmpty()) {
                putChoice(data(player), choice, characterId);
                syncToClient(player);
                return true;
            }
        }
        syncToClient(player);
        return false;
    }

    /**
     * Active and core choices come first, then passives from whichever mode is active. distinct
     * keeps the first occurrence, so a character used in several slots appears once.
     */
    public static List<String> inheritedRuntimeSources(Player player) {
        List<String> sources = new ArrayList<>();
        for (CommanderSkillChoice choice : CommanderSkillChoice.values()) {
            if (choice.skillSlot() != SkillSlot.PASSIVE) {
                selectedSource(player, choice).ifPresent(sources::add);
            }
        }
        if (geneLevel(player) >= CommanderUpgrade.GENE.maxLevel()) {
            sources.addAll(enabledPassives(player));
        } else {
            for (CommanderSkillChoice choice : passiveChoices()) {
                selectedSource(player, choice).ifPresent(sources::add);
            }
        }
        return sources.stream().distinct().toList();
    }

    public static boolean inheritsRuntimeSource(Player player, String characterId) {
        return characterId != null && isCommander(player) && inheritedRuntimeSources(player).contains(characterId);
    }

    /**
     * Each support stores an absolute end tick under its enum name in SUPPORT_COOLDOWNS.
     */
    public static int supportCooldownTicks(Player player, CommanderSupport support) {
        long until = data(player).getCompound(SUPPORT_COOLDOWNS).getLong(support.name());
        return SkillCooldownHelper.remainingTicks(player, until);
    }

    /**
     * Refuses while the cooldown is still running. Otherwise it stores now plus the support's
     * cooldown length. No client sync is sent here.
     */
    public static boolean beginSupportCooldown(ServerPlayer player, CommanderSupport support) {
        if (supportCooldownTicks(player, support) > 0) {
            return false;
        }
        CompoundTag cooldowns = data(player).getCompound(SUPPORT_COOLDOWNS);
        cooldowns.putLong(support.name(), SkillCooldownHelper.now(player) + support.cooldownTicks());
        data(player).put(SUPPORT_COOLDOWNS, cooldowns);
        return true;
    }

    /**
     * Removing the entry makes the next supportCooldownTicks read an absent value for this
     * support.
     */
    public static void cancelSupportCooldown(ServerPlayer player, CommanderSupport support) {
        CompoundTag cooldowns = data(player).getCompound(SUPPORT_COOLDOWNS);
        cooldowns.remove(support.name());
        data(player).put(SUPPORT_COOLDOWNS, cooldowns);
    }

    /**
     * The three support windows below store absolute ticks as given, with no Commander check and
     * no sync.
     */
    public static long medicalSupportUntil(Player player) {
        return data(player).getLong(MEDICAL_SUPPORT_UNTIL);
    }

    public static void setMedicalSupportUntil(Player player, long until) {
        data(player).putLong(MEDICAL_SUPPORT_UNTIL, until);
    }

    public static long adsCoverUntil(Player player) {
        return data(player).getLong(ADS_COVER_UNTIL);
    }

    public static void setAdsCoverUntil(Player player, long until) {
        data(player).putLong(ADS_COVER_UNTIL, until);
    }

    public static long quickReviveUntil(Player player) {
        return data(player).getLong(QUICK_REVIVE_UNTIL);
    }

    public static void setQuickReviveUntil(Player player, long until) {
        data(player).putLong(QUICK_REVIVE_UNTIL, until);
    }

    public static float capIncomingDamage(ServerPlayer player, float amount) {
        int gene = geneLevel(player);
        // While a teammate is downed, incoming damage cannot drop the Commander below 1 health.
        if (hasBranchUpgrade(player, CommanderBranchUpgrade.VLINDER_SAVE_ANOTHER)
                && DealtTeamManager.onlineTeammates(player).stream().anyMatch(teammate ->
                teammate.hasEffect(ModEffects.STINGER_DOWNED)
                        || teammate.hasEffect(ModEffects.VLINDER_VITAL_DOWNED))) {
            // For example, at health 5 a hit of 8 becomes 4. At health 0.5 the result is 0.
            return Math.min(amount, Math.max(0.0F, player.getHealth() - 1.0F));
        }
        // The per-hit and per-window cap applies only from gene level 5 onward.
        if (gene < 5 || amount <= 0.0F) {
            return amount;
        }
        CompoundTag tag = data(player);
        // Dividing the clock by 20 gives a new window each second; entering a new window resets
        // the accepted total.
        long window = SkillCooldownHelper.now(player) / 20L;
        if (tag.getLong(DAMAGE_WINDOW_TICK) != window) {
            tag.putLong(DAMAGE_WINDOW_TICK, window);
            tag.putFloat(DAMAGE_WINDOW_TOTAL, 0.0F);
        }
        float maxHealth = player.getMaxHealth();
        // Each hit is capped at 20% of max health, and each window at 30%. With 40 max health,
        // three hits of 10 are accepted as 8, 4 and 0.
        float perHit = maxHealth * 0.20F;
        float remaining = Math.max(0.0F, maxHealth * 0.30F - tag.getFloat(DAMAGE_WINDOW_TOTAL));
        float accepted = Math.min(amount, Math.min(perHit, remaining));
        tag.putFloat(DAMAGE_WINDOW_TOTAL, tag.getFloat(DAMAGE_WINDOW_TOTAL) + accepted);
        return accepted;
    }

    public static boolean rollsDodge(ServerPlayer player) {
        int gene = geneLevel(player);
        // Dodge chance is 2% per gene level, capped at 40% at gene 20.
        return gene > 0 && player.getRandom().nextFloat() < Math.min(0.40F, gene * 0.02F);
    }

    public static float incomingDamageMultiplier(Player player) {
        // Damage taken drops 4% per gene level, with a floor of 0.20 reached at gene 20.
        return isCommander(player) ? Math.max(0.20F, 1.0F - geneLevel(player) * 0.04F) : 1.0F;
    }

    public static float criticalDamageMultiplier(ServerPlayer player) {
        int gene = geneLevel(player);
        // Crit chance is 5% per gene level, capped at 100%. A crit multiplies by 1 + 0.5 per
        // level. For example, gene 4 gives a 20% chance of 3× damage.
        return gene > 0 && player.getRandom().nextFloat() < Math.min(1.0F, gene * 0.05F)
                ? 1.0F + gene * 0.50F : 1.0F;
    }

    public static boolean convertsSkillDamage(ServerPlayer player) {
        // The threshold of 15 matches the one onSkillDamage uses for its extra hits.
        return isCommander(player) && geneLevel(player) >= 15;
    }

    /**
     * Runs after a skill hit that was applied. It first applies on-hit effects, then, at gene 15
     * or more, repeats the scaled amount under six further damage sources. Targets that record
     * damage without dying, and non-server levels, get no repeats.
     */
    public static void onSkillDamage(ServerPlayer attacker, LivingEntity target, DamageSource primarySource,
                                     float scaledAmount, boolean applied) {
        if (!applied || !isCommander(attacker) || target == attacker || !target.isAlive()) {
            return;
        }
        applyOutgoingDamageEffects(attacker, target);
        if (!target.isAlive()) {
            return;
        }
        int gene = geneLevel(attacker);
        if (gene < 15 || TrainingTargetCompat.recordsDamageWithoutDying(target)
                || !(attacker.level() instanceof ServerLevel level) || scaledAmount <= 0.0F) {
            return;
        }
        float extra = scaledAmount;
        // Clearing invulnerableTime before each hit keeps the hurt cooldown left by the previous
        // hit from blocking the next one.
        target.invulnerableTime = 0;
        target.hurt(level.damageSources().playerAttack(attacker), extra);
        target.invulnerableTime = 0;
        target.hurt(level.damageSources().magic(), extra);
        target.invulnerableTime = 0;
        target.hurt(level.damageSources().wither(), extra);
        target.invulnerableTime = 0;
        target.hurt(level.damageSources().onFire(), extra);
        target.invulnerableTime = 0;
        target.hurt(level.damageSources().lightningBolt(), extra);
        // The explosion hit is attempted only if the earlier five hits left the target alive.
        if (target.isAlive()) {
            target.invulnerableTime = 0;
            target.hurt(level.damageSources().explosion(attacker, attacker), extra);
        }
    }

    public static void onOrdinaryDamage(ServerPlayer attacker, LivingEntity target) {
        if (isCommander(attacker) && target != attacker && target.isAlive()) {
            applyOutgoingDamageEffects(attacker, target);
        }
    }

    /**
     * Shared by skill and ordinary hits. Gene 10 or more stuns for 10 ticks. Each owned and active
     * branch adds its own effect. Aura branches also buff the attacker and same-level teammates
     * within 40 blocks (1600 is 40 squared).
     */
    private static void applyOutgoingDamageEffects(ServerPlayer attacker, LivingEntity target) {
        int gene = geneLevel(attacker);
        if (gene >= 10) {
            target.addEffect(new MobEffectInstance(ModEffects.STUN, 10, 0, false, true, true));
        }
        if (hasBranchUpgrade(attacker, CommanderBranchUpgrade.SHEPHERD_RESONANT_SONIC)
                || hasBranchUpgrade(attacker, CommanderBranchUpgrade.RAPTOR_COMPOSITE_PULSE)) {
            target.addEffect(new MobEffectInstance(ModEffects.SONIC_SHOCK, 10, 0, false, true, true));
        }
        if (hasBranchUpgrade(attacker, CommanderBranchUpgrade.MORSE_AUTO_FLASH)) {
            target.addEffect(new MobEffectInstance(ModEffects.MORSE_FLASH_BLIND, 500, 0, false, true, true));
        }
        if (hasBranchUpgrade(attacker, CommanderBranchUpgrade.HACKCLAW_STRONG_INTERFERENCE)) {
            target.addEffect(new MobEffectInstance(ModEffects.HACKCLAW_INTERFERENCE, 160, 0, false, true, true));
        }
        if (hasBranchUpgrade(attacker, CommanderBranchUpgrade.TOXIK_FIREFLY_AURA)) {
            target.addEffect(new MobEffectInstance(ModEffects.TOXIK_FIREFLY_INTERFERENCE, 1200, 0, false, true, true));
            for (ServerPlayer teammate : DealtTeamManager.onlineTeammates(attacker)) {
                if (teammate.level() == attacker.level() && teammate.distanceToSqr(attacker) <= 1600.0) {
                    teammate.addEffect(new MobEffectInstance(ModEffects.TOXIK_ADRENALINE, 200, 0, false, true, true));
                }
            }
            attacker.addEffect(new MobEffectInstance(ModEffects.TOXIK_ADRENALINE, 200, 0, false, true, true));
        }
        if (hasBranchUpgrade(attacker, CommanderBranchUpgrade.VLINDER_DUST_AURA)) {
            target.addEffect(new MobEffectInstance(ModEffects.VLINDER_MEDICAL_WASTE_INTERFERENCE, 300, 0, false, true, true));
            for (ServerPlayer teammate : DealtTeamManager.onlineTeammates(attacker)) {
                if (teammate.level() == attacker.level() && teammate.distanceToSqr(attacker) <= 1600.0) {
                    teammate.addEffect(new MobEffectInstance(ModEffects.VLINDER_HEALING_DUST, 300, 0, false, true, true));
                }
            }
            attacker.addEffect(new MobEffectInstance(ModEffects.VLINDER_HEALING_DUST, 300, 0, false, true, true));
        }
        if (hasBranchUpgrade(attacker, CommanderBranchUpgrade.RAPTOR_VETERAN_EXPERIENCE)
                && !TrainingTargetCompat.recordsDamageWithoutDying(target)) {
            net.minecraft.nbt.CompoundTag data = target.getPersistentData();
            // Each hit adds 1 to 3 insight (1 + nextInt(3)) to a counter on the target's
            // persistent data. At 1000, the target takes Float.MAX_VALUE player-attack damage and
            // the counter is cleared.
            int insight = data.getInt("CommanderRaptorInsight") + 1 + attacker.getRandom().nextInt(3);
            if (insight >= 1000) {
                if (target.isAlive() && attacker.level() instanceof ServerLevel level) {
                    target.invulnerableTime = 0;
                    target.hurt(SkillDamageHelper.source(level, DamageTypes.PLAYER_ATTACK, attacker, attacker), Float.MAX_VALUE);
                }
                data.remove("CommanderRaptorInsight");
            } else {
                data.putInt("CommanderRaptorInsight", insight);
            }
        }
    }

    /**
     * Only Commanders receive a snapshot, so point and choice changes on other players are never
     * sent.
     */
    public static void syncToClient(ServerPlayer player) {
        if (!isCommander(player)) {
            return;
        }
        NetworkHandler.sendToPlayer(S2C_CommanderSnapshot.from(player), player);
    }

    /**
     * The defaults line up with CommanderSkillChoice.values() by index. An invalid passive that is
     * blank stays blank, because that is a cleared slot. Any other invalid entry gets its default;
     * for example, PASSIVE_2 holding an unknown id becomes the stinger default.
     */
    private static void repairChoices(CompoundTag tag) {
        String[] defaults = {
                "dealt_force_skills:assault/d_wolf", "dealt_force_skills:support/stinger",
                "dealt_force_skills:engineer/gizmo", "dealt_force_skills:recon/luna",
                "dealt_force_skills:assault/d_wolf", "dealt_force_skills:recon/luna",
                "dealt_force_skills:engineer/uluru", "dealt_force_skills:support/stinger"
        };
        CommanderSkillChoice[] choices = CommanderSkillChoice.values();
        for (int i = 0; i < choices.length; i++) {
            String current = tag.getString(choiceKey(choices[i]));
            if (!isValidSource(current, choices[i])) {
                putChoice(tag, choices[i], choices[i].skillSlot() == SkillSlot.PASSIVE && current.isBlank() ? "" : defaults[i]);
            }
        }
    }

    /**
     * Copies the valid, distinct passive slot ids into the enabled list once, then sets the flag
     * so later calls return early.
     */
    private static void initializeEnabledPassives(CompoundTag tag) {
        if (tag.getBoolean(ENABLED_PASSIVES_INITIALIZED)) {
            return;
        }
        List<String> initial = new ArrayList<>();
        for (CommanderSkillChoice choice : passiveChoices()) {
            String id = tag.getString(choiceKey(choice));
            if (isValidSource(id, choice) && !initial.contains(id)) {
                initial.add(id);
            }
        }
        putEnabledPassives(tag, initial);
        tag.putBoolean(ENABLED_PASSIVES_INITIALIZED, true);
    }

    /**
     * Rebuilds the list from scratch, filtering invalid and repeated ids again before storing it.
     */
    private static void putEnabledPassives(CompoundTag tag, List<String> passives) {
        ListTag list = new ListTag();
        passives.stream().filter(id -> isValidSource(id, CommanderSkillChoice.PASSIVE_1)).distinct()
                .forEach(id -> list.add(StringTag.valueOf(id)));
        tag.put(ENABLED_PASSIVES, list);
    }

    /**
     * Returns a new array on each call, so callers cannot change a shared array.
     */
    private static CommanderSkillChoice[] passiveChoices() {
        return new CommanderSkillChoice[] {
                CommanderSkillChoice.PASSIVE_1, CommanderSkillChoice.PASSIVE_2,
                CommanderSkillChoice.PASSIVE_3, CommanderSkillChoice.PASSIVE_4
        };
    }

    /**
     * Requires a registered character of an inheritable role whose skill in the choice's slot is
     * implemented. Only choice.skillSlot() matters, so PASSIVE_1 serves every passive check.
     */
    private static boolean isValidSource(String id, CommanderSkillChoice choice) {
        return id != null && !id.isBlank()
                && ModCharacters.get(id).filter(character -> INHERITABLE_ROLES.contains(character.role()))
                .flatMap(character -> character.skill(choice.skillSlot()))
                .map(SkillDefinition::implemented)
                .orElse(false);
    }

    private static void putChoice(CompoundTag tag, CommanderSkillChoice choice, String id) {
        tag.putString(choiceKey(choice), id);
    }

    /**
     * Each choice is stored under "Choice_" plus its enum name; for example, CORE_2 maps to
     * "Choice_CORE_2".
     */
    private static String choiceKey(CommanderSkillChoice choice) {
        return "Choice_" + choice.name();
    }

    /**
     * At gene 0 the health, speed and luck amounts are 0, so replaceModifier only removes them.
     * Per gene level, max health gains 20% of base, speed gains 4% of base, and luck gains 1.
     * Health is clamped afterwards in case max health fell.
     */
    private static void refreshAttributes(ServerPlayer player) {
        int gene = geneLevel(player);
        normalizeNegativeStepHeightBase(player);
        replaceModifier(player.getAttribute(Attributes.MAX_HEALTH), MAX_HEALTH_MODIFIER,
                "Commander gene max health", gene * 0.20D, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        replaceModifier(player.getAttribute(Attributes.MOVEMENT_SPEED), MOVEMENT_MODIFIER,
                "Commander gene movement", gene * 0.04D, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        replaceModifier(player.getAttribute(Attributes.LUCK), LUCK_MODIFIER,
                "Commander gene luck", gene, AttributeModifier.Operation.ADD_VALUE);
        replaceModifier(player.getAttribute(Attributes.STEP_HEIGHT), STEP_HEIGHT_MODIFIER,
                "Commander step height", STEP_HEIGHT_BONUS, AttributeModifier.Operation.ADD_VALUE);
        if (player.getHealth() > player.getMaxHealth()) {
            player.setHealth(player.getMaxHealth());
        }
    }

    /**
     * Transient modifiers are not saved with the player, which is why tick reapplies them. A zero
     * amount leaves the attribute with no modifier.
     */
    private static void replaceModifier(AttributeInstance attribute, ResourceLocation id, String name,
                                        double amount, AttributeModifier.Operation operation) {
        if (attribute == null) {
            return;
        }
        attribute.removeModifier(id);
        if (amount != 0.0D) {
            attribute.addTransientModifier(new AttributeModifier(id, amount, operation));
        }
    }

    /**
     * Clamps health after removal, because losing the max health bonus can leave current health
     * above the new maximum.
     */
    private static void removeAttributeModifiers(ServerPlayer player) {
        removeModifier(player.getAttribute(Attributes.MAX_HEALTH), MAX_HEALTH_MODIFIER);
        removeModifier(player.getAttribute(Attributes.MOVEMENT_SPEED), MOVEMENT_MODIFIER);
        removeModifier(player.getAttribute(Attributes.LUCK), LUCK_MODIFIER);
        removeModifier(player.getAttribute(Attributes.STEP_HEIGHT), STEP_HEIGHT_MODIFIER);
        normalizeNegativeStepHeightBase(player);
        if (player.getHealth() > player.getMaxHealth()) {
            player.setHealth(player.getMaxHealth());
        }
    }

    private static void removeModifier(AttributeInstance attribute, ResourceLocation id) {
        if (attribute != null) {
            attribute.removeModifier(id);
        }
    }

    /**
     * Lifts a negative base step height to 0, then applies the 0.6 minimum from
     * ensureVanillaStepHeight.
     */
    private static void normalizeNegativeStepHeightBase(Player player) {
        AttributeInstance stepHeight = player.getAttribute(Attributes.STEP_HEIGHT);
        if (stepHeight != null && stepHeight.getBaseValue() < 0.0) {
            stepHeight.setBaseValue(0.0);
        }
        ensureVanillaStepHeight(player);
    }

    /**
     * Creates and attaches the root compound when it is absent, so writes to the returned tag
     * persist with the player.
     */
    private static CompoundTag data(Player player) {
        CompoundTag persistent = player.getPersistentData();
        if (!persistent.contains(ROOT_TAG, Tag.TAG_COMPOUND)) {
            persistent.put(ROOT_TAG, new CompoundTag());
        }
        return persistent.getCompound(ROOT_TAG);
    }

    /**
     * Rounds up and saturates at Integer.MAX_VALUE. Zero and negative bases pass through
     * unchanged. For example, 3 × 2.5 = 7.5 becomes 8.
     */
    private static int scalePositiveInt(int base, double multiplier) {
        if (base <= 0) {
            return base;
        }
        double scaled = Math.ceil(base * multiplier);
        return scaled >= Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) scaled;
    }
}
