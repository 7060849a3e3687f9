// Stand-in for Minecraft: net.minecraft.advancements.Advancement, written from the calls of this project; not the real class.
package net.minecraft.advancements;

import java.util.Map;

/** An advancement: its criteria by name; it is done when every criterion is awarded. */
public record Advancement(Map<String, Criterion<?>> criteria) {
}
