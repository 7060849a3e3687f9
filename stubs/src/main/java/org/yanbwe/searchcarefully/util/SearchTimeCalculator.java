// Stand-in for SearchCarefully: org.yanbwe.searchcarefully.util.SearchTimeCalculator, written from the calls of this project; not the real class.
package org.yanbwe.searchcarefully.util;

import net.minecraft.world.item.ItemStack;

/**
 * Gives a stack the time it takes to search out of a container. How that mod reckons and stores the time is
 * not shown by this project's calls, so the stack is left as it is. Reached only when the mod "searchcarefully"
 * is loaded.
 */
public final class SearchTimeCalculator {
    private SearchTimeCalculator() {
    }

    public static void applySearchTimeToStack(ItemStack stack) {
    }
}
