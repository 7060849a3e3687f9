// Stand-in for Minecraft: net.minecraft.world.item.ElytraItem, written from the calls of this project; not the real class.
package net.minecraft.world.item;

/** Wings, worn in the chest slot. */
public class ElytraItem extends net.minecraft.world.item.Item {
    public ElytraItem(Properties properties) {
        super(properties.stacksTo(1));
    }
}
