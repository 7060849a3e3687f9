/*
 * Passes a stack to SearchCarefully's static applySearchTimeToStack(ItemStack) when that mod is
 * loaded, skipping empty stacks. The Method is looked up once and cached. Any reflective or
 * linkage failure sets unavailable and stops all later attempts.
 */
package com.brirono.dealt_force_skills.compat;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;

import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

import org.slf4j.Logger;

/**
 * Applies SearchCarefully's search time to a stack through its public entry point when present.
 */
public final class SearchCarefullyCompat {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String MOD_ID = "searchcarefully";
    private static final String SEARCH_TIME_CALCULATOR =
            "org.yanbwe.searchcarefully.util.SearchTimeCalculator";

    /**
     * Cached after the first successful lookup. Together with unavailable, it lasts for the rest
     * of the run.
     */
    private static Method applySearchTime;
    private static boolean unavailable;

    private SearchCarefullyCompat() {
    }

    public static void applySearchTime(ItemStack stack) {
        if (stack.isEmpty() || unavailable || !ModList.get().isLoaded(MOD_ID)) {
            return;
        }

        try {
            if (applySearchTime == null) {
                Class<?> calculator = Class.forName(
                        SEARCH_TIME_CALCULATOR, true, SearchCarefullyCompat.class.getClassLoader());
                applySearchTime = calculator.getMethod("applySearchTimeToStack", ItemStack.class);
            }
            // Runtime exceptions thrown by the target arrive wrapped in InvocationTargetException,
            // which is a ReflectiveOperationException, so they also disable this bridge.
            applySearchTime.invoke(null, stack);
        } catch (ReflectiveOperationException | LinkageError error) {
            unavailable = true;
            LOGGER.warn("SearchCarefully was detected, but its public search-time entry point was unavailable", error);
        }
    }
}
