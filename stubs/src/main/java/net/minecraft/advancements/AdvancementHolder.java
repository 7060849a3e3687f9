// Stand-in for Minecraft: net.minecraft.advancements.AdvancementHolder, written from the calls of this project; not the real class.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

/** A loaded advancement with its id. */
public record AdvancementHolder(ResourceLocation id, Advancement value) {
}
