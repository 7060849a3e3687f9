package com.brirono.dealt_force_skills.arena;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

/**
 * Arena modifiers picked on the arena screen. Each value is one bit of a long mask (bit = 1L <<
 * ordinal), so there can be at most 64. Tiered modifiers belong to a family; a mask holds at most
 * one tier per family, and tier(family) reads it back as 0..3. The other modifiers stand alone.
 */
public enum HvkAsaraArenaModifier {
	ARMOR_1("armor", 1), ARMOR_2("armor", 2), ARMOR_3("armor", 3),
	BLADE_1("blade", 1), BLADE_2("blade", 2), BLADE_3("blade", 3),
	BLUNT_WEAPONS_1("blunt_weapons", 1), BLUNT_WEAPONS_2("blunt_weapons", 2), BLUNT_WEAPONS_3("blunt_weapons", 3),
	BROKEN_ARMOR_1("broken_armor", 1), BROKEN_ARMOR_2("broken_armor", 2), BROKEN_ARMOR_3("broken_armor", 3),
	GUARD_1("guard", 1), GUARD_2("guard", 2), GUARD_3("guard", 3),
	HEART_FAILURE_1("heart_failure", 1), HEART_FAILURE_2("heart_failure", 2), HEART_FAILURE_3("heart_failure", 3),
	MAGIC_1("magic", 1), MAGIC_2("magic", 2), MAGIC_3("magic", 3),
	MARCH_1("march", 1), MARCH_2("march", 2), MARCH_3("march", 3),
	RACE_TIME_1("race_time", 1), RACE_TIME_2("race_time", 2), RACE_TIME_3("race_time", 3),
	STRONG_BOW_1("strong_bow", 1), STRONG_BOW_2("strong_bow", 2), STRONG_BOW_3("strong_bow", 3),
	SUPPORT_1("support", 1), SUPPORT_2("support", 2), SUPPORT_3("support", 3),
	SYSTEM_FAILURE_1("system_failure", 1), SYSTEM_FAILURE_2("system_failure", 2), SYSTEM_FAILURE_3("system_failure", 3),
	BLINK,
	DARKNESS,
	DISEASED,
	EXHAUSTED,
	FINAL_LINE,
	FORGED_ARMOR,
	FROZEN_WORLD,
	FULLY_ARMED,
	HIDDEN_EXTREME,
	INVISIBLE,
	LAST_STAND,
	MAGNETIC_DISORDER,
	QUICK_STRIKE,
	REFLECTION_FIELD,
	STAMINA_FAILURE,
	TRAINED,
	UNBREAKABLE,
	WEAPON_FORGING;

	/** Points per tier step of a tiered modifier, and for a modifier without a family. */
	private static final int TIER_SCORE = 20;
	private static final int SINGLE_SCORE = 30;

	private final String family;
	private final int tier;

	HvkAsaraArenaModifier() {
		this(null, 0);
	}

	HvkAsaraArenaModifier(String family, int tier) {
		this.family = family;
		this.tier = tier;
	}

	public String translationKey() {
		return "screen.dealt_force_skills.hvk_asara_arena.modifier." + name().toLowerCase(Locale.ROOT);
	}

	public int score() {
		return family == null ? SINGLE_SCORE : TIER_SCORE * tier;
	}

	private long bit() {
		return 1L << ordinal();
	}

	/**
	 * Drops bits that name no modifier and, where a family has more than one tier set, keeps only
	 * the highest tier.
	 */
	public static long sanitize(long mask) {
		long result = 0L;
		for (HvkAsaraArenaModifier modifier : values()) {
			if ((mask & modifier.bit()) == 0L) {
				continue;
			}
			if (modifier.family != null) {
				result &= ~familyBits(modifier.family);
			}
			result |= modifier.bit();
		}
		return result;
	}

	public static Set<HvkAsaraArenaModifier> fromMask(long mask) {
		Set<HvkAsaraArenaModifier> result = EnumSet.noneOf(HvkAsaraArenaModifier.class);
		for (HvkAsaraArenaModifier modifier : values()) {
			if ((mask & modifier.bit()) != 0L) {
				result.add(modifier);
			}
		}
		return result;
	}

	public static int score(long mask) {
		int total = 0;
		for (HvkAsaraArenaModifier modifier : fromMask(sanitize(mask))) {
			total += modifier.score();
		}
		return total;
	}

	/** The highest tier of the family among the selected modifiers, or 0. */
	public static int tier(Set<HvkAsaraArenaModifier> selected, String family) {
		int result = 0;
		for (HvkAsaraArenaModifier modifier : selected) {
			if (family.equals(modifier.family)) {
				result = Math.max(result, modifier.tier);
			}
		}
		return result;
	}

	/**
	 * Turns the modifier off when it is set; otherwise turns it on, replacing any other tier of
	 * its family.
	 */
	public static long toggle(long mask, HvkAsaraArenaModifier modifier) {
		if ((mask & modifier.bit()) != 0L) {
			return mask & ~modifier.bit();
		}
		long cleared = modifier.family == null ? mask : mask & ~familyBits(modifier.family);
		return cleared | modifier.bit();
	}

	private static long familyBits(String family) {
		long bits = 0L;
		for (HvkAsaraArenaModifier modifier : values()) {
			if (family.equals(modifier.family)) {
				bits |= modifier.bit();
			}
		}
		return bits;
	}
}
