// Stand-in for Minecraft: net.minecraft.world.item.Item, written from the calls of this project; not the real class.
package net.minecraft.world.item;

public class Item {
    public static class Properties {
    }
    public static class TooltipContext {
    }
}
