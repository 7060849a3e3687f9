// Stand-in for Minecraft: net.minecraft.world.entity.ai.attributes.AttributeModifier, written from the calls of this project; not the real class.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;

/** A change to an attribute value, identified by its id. */
public record AttributeModifier(ResourceLocation id, double amount, Operation operation) {
    public enum Operation {
        /** Added to the base value. */
        ADD_VALUE,
        /** base × amount, added after the ADD_VALUE sum. */
        ADD_MULTIPLIED_BASE,
        /** The running value is multiplied by 1 + amount. */
        ADD_MULTIPLIED_TOTAL
    }
}
