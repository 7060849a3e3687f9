// Stand-in for Minecraft: net.minecraft.world.item.TooltipFlag, written from the calls of this project; not the real class.
package net.minecraft.world.item;

public class TooltipFlag {
    /** The tooltip detail the player chose: NORMAL (advanced tooltips off). */
    public static class Default extends TooltipFlag {
        public static final Default NORMAL = new Default();
    }
}
