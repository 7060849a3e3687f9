// Stand-in for Minecraft: net.minecraft.world.item.BowItem, written from the calls of this project; not the real class.
package net.minecraft.world.item;

/** A ranged weapon item. */
public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties.stacksTo(1));
    }
}
