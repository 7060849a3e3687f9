// Stand-in for Minecraft: net.minecraft.advancements.Criterion, written from the calls of this project; not the real class.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

/** One criterion of an advancement: the trigger that completes it. */
public record Criterion<T>(ResourceLocation trigger) {
}
