// Stand-in for Minecraft: net.minecraft.world.item.CrossbowItem, written from the calls of this project; not the real class.
package net.minecraft.world.item;

/** A ranged weapon item. */
public class CrossbowItem extends Item {
    public CrossbowItem(Properties properties) {
        super(properties.stacksTo(1));
    }
}
