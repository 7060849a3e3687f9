/*
 * Bridges Dealt Force Skills to the Apotheosis affix system and to the Apothic Enchanting level
 * cap using only reflection, so the class loads and runs with neither mod installed. Each public
 * entry point first checks ModList and a sticky unavailability flag. It then loads classes by
 * name, finds public methods by name and argument runtime types, and invokes them. Missing
 * classes, members or linkage disable the feature for the rest of the run. Affix levels are floats
 * in Apotheosis and are exposed here as integers scaled by 100. Writes go through a builder taken
 * from the stack's current affixes and are read back to confirm that they persisted.
 */
package com.brirono.dealt_force_skills.compat;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

import org.slf4j.Logger;

/**
 * Optional Apotheosis/Apothic bridge. Keep every access reflective so DFS can run alone.
 */
public final class ApotheosisCompat {
    /**
     * One affix as reported to callers: the registry id, a display name that falls back to the id,
     * and the current and maximum values in scaled form (level times 100).
     */
    public record AffixEntry(String id, String name, int currentValue, int maxValue) {
    }

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String MOD_ID = "apotheosis";
    private static final String ENCHANTING_MOD_ID = "apothic_enchanting";
    private static final String ENCHANTING = "dev.shadowsoffire.apothic_enchanting.ApothicEnchanting";
    private static final String ENCHANTMENT_DATA_MAPS = "dev.shadowsoffire.apothic_enchanting.Ench$DataMaps";
    private static final String AFFIX_REGISTRY = "dev.shadowsoffire.apotheosis.affix.AffixRegistry";
    private static final String AFFIX_HELPER = "dev.shadowsoffire.apotheosis.affix.AffixHelper";
    private static final String AFFIX = "dev.shadowsoffire.apotheosis.affix.Affix";
    private static final String ITEM_AFFIXES = "dev.shadowsoffire.apotheosis.affix.ItemAffixes";
    private static final String LOOT_CATEGORY = "dev.shadowsoffire.apotheosis.loot.LootCategory";
    private static final String COMPONENTS = "dev.shadowsoffire.apotheosis.Apoth$Components";
    private static final String RARITY_REGISTRY = "dev.shadowsoffire.apotheosis.loot.RarityRegistry";

    /**
     * Sticky flags that are never cleared here. The two Unavailable flags make later calls return
     * fallbacks without any reflection. The two Logged flags limit each warning category to one
     * log entry. They are volatile so that a flag set on one thread is seen by the others.
     */
    private static volatile boolean enchantmentApiUnavailable;
    private static volatile boolean affixApiUnavailable;
    private static volatile boolean affixReadFailureLogged;
    private static volatile boolean affixWriteFailureLogged;

    private ApotheosisCompat() {
    }

    /**
     * Returns the mod's max level for the holder, or the fallback raised to at least 1. A missing
     * holder, a missing mod, missing info, or a non-numeric or non-positive result all give the
     * fallback. For example, a fallback of 0 returns 1.
     */
    public static int enchantmentMaxLevel(Object enchantmentHolder, int fallback) {
        int safeFallback = Math.max(1, fallback);
        if (enchantmentHolder == null || enchantmentApiUnavailable || !ModList.get().isLoaded(ENCHANTING_MOD_ID)) {
            return safeFallback;
        }

        try {
            Object info = enchantmentInfo(enchantmentHolder);
            if (info == null) {
                return safeFallback;
            }
            Object value = invoke(info, "getMaxLevel");
            return value instanceof Number number && number.intValue() > 0 ? number.intValue() : safeFallback;
        } catch (ReflectiveOperationException | LinkageError | RuntimeException error) {
            // Any failure, including a runtime exception thrown inside the mod, switches this
            // lookup off for the rest of the run.
            enchantmentApiUnavailable = true;
            LOGGER.warn("Apothic Enchanting was detected, but its enchantment-level API was unavailable; using vanilla limits", error);
            return safeFallback;
        }
    }

    public static boolean isAffixEditingAvailable() {
        return !affixApiUnavailable && ModList.get().isLoaded(MOD_ID);
    }

    public static int affixMaxValue() {
        if (!isAffixEditingAvailable()) {
            return 0;
        }
        try {
            // The cap is three times the affix base maximum, scaled by 100. With a base max of 1.0
            // this gives 300. It is never below 1.
            return Math.max(1, Math.round(readAffixBaseMax() * 3.0F * 100.0F));
        } catch (ReflectiveOperationException | LinkageError | RuntimeException error) {
            markAffixUnavailable(error);
            return 0;
        }
    }

    /**
     * Lists each bound registered affix that is already on the stack with a nonzero value or that
     * passes canApplyTo for the stack's loot category and rarity. Results are sorted by id and
     * returned as an immutable list. An empty stack, an unavailable API or a failure gives an
     * empty list.
     */
    public static List<AffixEntry> listAffixes(ItemStack stack) {
        if (stack.isEmpty() || !isAffixEditingAvailable()) {
            return List.of();
        }

        try {
            Object registry = staticField(load(AFFIX_REGISTRY), "INSTANCE");
            Object rawKeys = invoke(registry, "getKeys");
            Object rawAffixes = invokeStatic(load(AFFIX_HELPER), "getAffixes", stack);
            // This IllegalStateException is a RuntimeException, so the outer handler logs it as a
            // read failure and does not disable the API.
            if (!(rawKeys instanceof Set<?> keys) || !(rawAffixes instanceof Map<?, ?> affixes)) {
                throw new IllegalStateException("Apotheosis affix registry returned an unsupported data shape");
            }

            int maxValue = Math.max(1, Math.round(readAffixBaseMax() * 3.0F * 100.0F));
            Object category = invokeStatic(load(LOOT_CATEGORY), "forItem", stack);
            // A stack with no bound rarity is checked against the lowest rarity, so items that
            // have none yet still list applicable affixes.
            Object rarity = validationRarity(stack);
            List<AffixEntry> entries = new ArrayList<>(keys.size());

            for (Object key : keys) {
                if (!(key instanceof ResourceLocation id)) {
                    continue;
                }

                Object holder = invoke(registry, "holder", id);
                if (!isBound(holder)) {
                    continue;
                }
                // A runtime failure on one affix skips only that entry. Reflective exceptions are
                // not caught here; they escape to the outer handler and disable affix editing.
                try {
                    int currentValue = affixValue(affixes, holder);
                    Object affix = invoke(holder, "get");
                    // Affixes that are already present stay listed even if they would no longer
                    // pass canApplyTo, so they can still be edited or removed.
                    boolean canApply = currentValue != 0 || canApplyAffix(stack, affix, category, rarity);
                    if (!canApply) {
                        continue;
                    }
                    // The boolean false is passed boxed and matches a primitive boolean parameter
                    // through boxed(). A blank or non-Component name falls back to the id.
                    String name = componentString(invoke(affix, "getName", false), id.toString());
                    entries.add(new AffixEntry(id.toString(), name, currentValue, maxValue));
                } catch (RuntimeException error) {
                    logAffixReadFailure(error);
                }
            }

            entries.sort(Comparator.comparing(AffixEntry::id));
            return List.copyOf(entries);
        } catch (ReflectiveOperationException | LinkageError error) {
            markAffixUnavailable(error);
            return List.of();
        } catch (RuntimeException error) {
            logAffixReadFailure(error);
            return List.of();
        }
    }

    /**
     * Checks one affix by its id string. It returns false for an unparsable id, an unbound holder,
     * an unavailable API or any failure.
     */
    public static boolean canApplyAffix(ItemStack stack, String affixId) {
        if (stack.isEmpty() || !isAffixEditingAvailable()) {
            return false;
        }
        ResourceLocation id = ResourceLocation.tryParse(affixId);
        if (id == null) {
            return false;
        }

        try {
            Object registry = staticField(load(AFFIX_REGISTRY), "INSTANCE");
            Object holder = invoke(registry, "holder", id);
            if (!isBound(holder)) {
                return false;
            }
            return canApplyAffix(stack,
                    invoke(holder, "get"),
                    invokeStatic(load(LOOT_CATEGORY), "forItem", stack),
                    validationRarity(stack));
        } catch (ReflectiveOperationException | LinkageError error) {
            markAffixUnavailable(error);
            return false;
        } catch (RuntimeException error) {
            logAffixReadFailure(error);
            return false;
        }
    }

    /**
     * Sets one affix to the requested scaled value, clamped to the range 0 to max. For example,
     * with a max of 300, a request of 450 becomes 300 and a request of -5 becomes 0, which removes
     * the affix. Returns true only when the stack actually changed and the read-back matches.
     */
    public static boolean applyAffix(ItemStack stack, String affixId, int requestedValue) {
        if (stack.isEmpty() || !isAffixEditingAvailable()) {
            return false;
        }
        ResourceLocation id = ResourceLocation.tryParse(affixId);
        if (id == null) {
            return false;
        }

        try {
            int maxValue = Math.max(1, Math.round(readAffixBaseMax() * 3.0F * 100.0F));
            int value = Math.max(0, Math.min(maxValue, requestedValue));
            Object registry = staticField(load(AFFIX_REGISTRY), "INSTANCE");
            Object holder = invoke(registry, "holder", id);
            if (!isBound(holder)) {
                return false;
            }

            Object current = getItemAffixes(stack);
            // The current level is read from the stack's affix component and scaled by 100. If it
            // already equals the target, nothing is written and the method returns false.
            int currentValue = Math.max(0, Math.round(((Number) invoke(current, "getLevel", holder)).floatValue() * 100.0F));
            if (currentValue == value) {
                return false;
            }
            // Only nonzero targets must pass canApplyTo, so removing an affix is always allowed.
            if (value > 0 && !canApplyAffix(stack,
                    invoke(holder, "get"),
                    invokeStatic(load(LOOT_CATEGORY), "forItem", stack),
                    validationRarity(stack))) {
                return false;
            }

            Object builder = invoke(current, "toBuilder");
            if (value == 0) {
                invoke(builder, "remove", holder);
            } else {
                // A stack that gets an affix and has no bound rarity is first given the lowest
                // rarity.
                ensureMinimumRarity(stack);
                // Converts back to a float level; for example, 150 becomes 1.5.
                putAffixLevel(builder, holder, value / 100.0F);
            }
            Object updated = invoke(builder, "build");
            invokeStatic(load(AFFIX_HELPER), "setAffixes", stack, updated);
            // Reads the level again from the stack's component after setAffixes. Any difference,
            // whether from rounding or from the mod adjusting the value, is thrown and handled as
            // a write failure, which returns false.
            int writtenValue = Math.max(0,
                    Math.round(((Number) invoke(getItemAffixes(stack), "getLevel", holder)).floatValue() * 100.0F));
            if (writtenValue != value) {
                throw new IllegalStateException("Apotheosis affix write did not persist: " + id);
            }
            return true;
        } catch (ReflectiveOperationException | LinkageError | RuntimeException error) {
            logAffixWriteFailure(error);
            return false;
        }
    }

    /**
     * Delegates to the affix's canApplyTo with the stack, the category and the rarity value taken
     * out of its holder with get. Any result other than Boolean.TRUE counts as false.
     */
    private static boolean canApplyAffix(ItemStack stack, Object affix, Object category, Object rarity)
            throws ReflectiveOperationException {
        return Boolean.TRUE.equals(invoke(affix, "canApplyTo", stack, category, invoke(rarity, "get")));
    }

    /**
     * A level at or below the base maximum goes through the builder's put. For example, with a
     * base max of 1.0, a level of 2.5 is instead stored directly in the first Map-typed field
     * declared on the builder's class, found by reflection.
     */
    private static void putAffixLevel(Object builder, Object holder, float level) throws ReflectiveOperationException {
        if (level <= readAffixBaseMax()) {
            invoke(builder, "put", holder, level);
            return;
        }

        Field valuesField = null;
        for (Field field : builder.getClass().getDeclaredFields()) {
            if (Map.class.isAssignableFrom(field.getType())) {
                valuesField = field;
                break;
            }
        }
        if (valuesField == null) {
            throw new NoSuchFieldException(builder.getClass().getName() + " affix values");
        }
        valuesField.setAccessible(true);
        Object values = valuesField.get(builder);
        if (!(values instanceof Map<?, ?>)) {
            throw new IllegalStateException("Apotheosis affix builder returned an unsupported value map");
        }
        // The map's put is found on its runtime class; the Float level matches put's Object
        // parameter.
        invoke(values, "put", holder, level);
    }

    /**
     * Tries a static getEnchInfo on the main mod class first. Only if that class or method is
     * missing does it read the ENCHANTMENT_INFO data map from the holder through getData. Other
     * reflective errors propagate to the caller.
     */
    private static Object enchantmentInfo(Object enchantmentHolder) throws ReflectiveOperationException {
        try {
            return invokeStatic(load(ENCHANTING), "getEnchInfo", enchantmentHolder);
        } catch (ClassNotFoundException | NoSuchMethodException ignored) {
            Object dataMap = staticField(load(ENCHANTMENT_DATA_MAPS), "ENCHANTMENT_INFO");
            return invoke(enchantmentHolder, "getData", dataMap);
        }
    }

    /**
     * Reads the AFFIXES data component from the stack. A stack without it yields
     * ItemAffixes.EMPTY, so getLevel and toBuilder always have a target.
     */
    private static Object getItemAffixes(ItemStack stack) throws ReflectiveOperationException {
        Object component = staticField(load(COMPONENTS), "AFFIXES");
        Object affixes = invoke(stack, "get", component);
        return affixes == null ? staticField(load(ITEM_AFFIXES), "EMPTY") : affixes;
    }

    /**
     * Keeps an existing bound rarity. Otherwise it assigns the value of the lowest-sort-index
     * rarity.
     */
    private static void ensureMinimumRarity(ItemStack stack) throws ReflectiveOperationException {
        Class<?> helper = load(AFFIX_HELPER);
        Object rarity = invokeStatic(helper, "getRarity", stack);
        if (isBound(rarity)) {
            return;
        }
        Object minimum = minimumRarity();
        invokeStatic(helper, "setRarity", stack, invoke(minimum, "get"));
    }

    private static Object validationRarity(ItemStack stack) throws ReflectiveOperationException {
        Object rarity = invokeStatic(load(AFFIX_HELPER), "getRarity", stack);
        return isBound(rarity) ? rarity : minimumRarity();
    }

    /**
     * Returns the scaled level of the affix in the map, or 0 when it is absent. Negative levels
     * clamp to 0. For example, a level of 0.37 gives 37.
     */
    private static int affixValue(Map<?, ?> affixes, Object holder) throws ReflectiveOperationException {
        Object instance = findAffixInstance(affixes, holder);
        return instance == null ? 0 : Math.max(0, Math.round(((Number) invoke(instance, "level")).floatValue() * 100.0F));
    }

    private static Object findAffixInstance(Map<?, ?> affixes, Object holder) throws ReflectiveOperationException {
        Object key = findAffixKey(affixes, holder);
        return key == null ? null : affixes.get(key);
    }

    /**
     * Tries a direct containsKey first. Otherwise it compares the getId of each key with the
     * holder's getId, so a key object that is not equal to the holder but names the same affix is
     * still found.
     */
    private static Object findAffixKey(Map<?, ?> affixes, Object holder) throws ReflectiveOperationException {
        if (affixes.containsKey(holder)) {
            return holder;
        }
        Object id = invoke(holder, "getId");
        for (Map.Entry<?, ?> entry : affixes.entrySet()) {
            if (entry.getKey() != null && id.equals(invoke(entry.getKey(), "getId"))) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Picks the rarity with the smallest numeric sortIndex. Because the comparison is strict, the
     * first one wins on ties, and candidates with non-numeric indexes are skipped. The throws
     * below are RuntimeExceptions, so callers treat them as read or write failures, not as a
     * missing API.
     */
    private static Object minimumRarity() throws ReflectiveOperationException {
        Class<?> registryClass = load(RARITY_REGISTRY);
        Object rawRarities = invokeStatic(registryClass, "getSortedRarities");
        if (!(rawRarities instanceof List<?> rarities) || rarities.isEmpty()) {
            throw new IllegalStateException("Apotheosis rarity registry is empty");
        }

        Object minimum = null;
        int minimumSortIndex = Integer.MAX_VALUE;
        for (Object candidate : rarities) {
            Object rawSortIndex = invoke(candidate, "sortIndex");
            if (rawSortIndex instanceof Number number && number.intValue() < minimumSortIndex) {
                minimum = candidate;
                minimumSortIndex = number.intValue();
            }
        }
        if (minimum == null) {
            throw new IllegalStateException("Apotheosis rarities have no sort index");
        }

        Object registry = staticField(registryClass, "INSTANCE");
        Object holder = invoke(registry, "holder", minimum);
        if (!isBound(holder)) {
            throw new IllegalStateException("Apotheosis minimum rarity is unbound");
        }
        return holder;
    }

    /**
     * Reads the public static MAX_LEVEL from the affix class. A non-numeric or non-positive value
     * falls back to 1.0.
     */
    private static float readAffixBaseMax() throws ReflectiveOperationException {
        Object value = staticField(load(AFFIX), "MAX_LEVEL");
        return value instanceof Number number && number.floatValue() > 0.0F ? number.floatValue() : 1.0F;
    }

    /**
     * Only the first call logs; later calls are ignored once the flag is set.
     */
    private static void markAffixUnavailable(Throwable error) {
        if (!affixApiUnavailable) {
            affixApiUnavailable = true;
            LOGGER.warn("Apotheosis was detected, but its affix API was unavailable; affix editing is disabled", error);
        }
    }

    private static void logAffixReadFailure(Throwable error) {
        if (!affixReadFailureLogged) {
            affixReadFailureLogged = true;
            LOGGER.warn("Apotheosis rejected affix data for an item; unsupported entries were skipped", error);
        }
    }

    private static void logAffixWriteFailure(Throwable error) {
        if (!affixWriteFailureLogged) {
            affixWriteFailureLogged = true;
            LOGGER.warn("Apotheosis rejected an affix change; this change was ignored", error);
        }
    }

    private static boolean isBound(Object holder) throws ReflectiveOperationException {
        // False for a null holder or for any isBound result other than Boolean.TRUE.
        return holder != null && Boolean.TRUE.equals(invoke(holder, "isBound"));
    }

    private static String componentString(Object value, String fallback) {
        return value instanceof Component component && !component.getString().isBlank()
                ? component.getString()
                : fallback;
    }

    private static Class<?> load(String name) throws ClassNotFoundException {
        // Initializes the class and resolves it through this class's own loader.
        return Class.forName(name, true, ApotheosisCompat.class.getClassLoader());
    }

    private static Object staticField(Class<?> type, String name) throws ReflectiveOperationException {
        // getField finds only public fields, including inherited ones.
        Field field = type.getField(name);
        return field.get(null);
    }

    private static Object invokeStatic(Class<?> type, String name, Object... arguments)
            throws ReflectiveOperationException {
        return invokeMethod(findMethod(type, name, arguments), null, arguments);
    }

    /**
     * A null target raises a NullPointerException naming the method. Callers that catch
     * RuntimeException handle it as a read or write failure.
     */
    private static Object invoke(Object target, String name, Object... arguments) throws ReflectiveOperationException {
        if (target == null) {
            throw new NullPointerException(name + " target");
        }
        return invokeMethod(findMethod(target.getClass(), name, arguments), target, arguments);
    }

    /**
     * Unwraps InvocationTargetException so that runtime exceptions and errors from the mod surface
     * as themselves. Checked causes keep the wrapper, which is a ReflectiveOperationException.
     */
    private static Object invokeMethod(Method method, Object target, Object[] arguments)
            throws ReflectiveOperationException {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException error) {
            Throwable cause = error.getCause();
            if (cause instanceof RuntimeException runtime) {
                throw runtime;
            }
            if (cause instanceof Error targetError) {
                throw targetError;
            }
            throw error;
        }
    }

    /**
     * Returns the first public method, inherited ones included, in getMethods order whose name
     * matches and whose parameters accept the arguments' runtime classes.
     */
    private static Method findMethod(Class<?> type, String name, Object[] arguments) throws NoSuchMethodException {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && compatible(method.getParameterTypes(), arguments)) {
                return method;
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    /**
     * A null argument matches any non-primitive parameter. A primitive parameter matches only its
     * own wrapper, with no widening: a Float matches float, but an Integer does not match long.
     */
    private static boolean compatible(Class<?>[] parameters, Object[] arguments) {
        if (parameters.length != arguments.length) {
            return false;
        }
        for (int i = 0; i < parameters.length; i++) {
            if (arguments[i] == null) {
                if (parameters[i].isPrimitive()) {
                    return false;
                }
            } else if (!boxed(parameters[i]).isInstance(arguments[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps each primitive type to its wrapper class. Other types, and void, are returned
     * unchanged.
     */
    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == byte.class) {
            return Byte.class;
        }
        if (type == short.class) {
            return Short.class;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == char.class) {
            return Character.class;
        }
        return type;
    }
}
