// Stand-in for Minecraft: net.minecraft.server.PlayerAdvancements, written from the calls of this project; not the real class.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

/** One player's advancement progress: the criteria awarded, by advancement. */
public class PlayerAdvancements {
    private final Map<ResourceLocation, Set<String>> awarded = new HashMap<>();

    /** Awards a criterion of the advancement; false when it has no such criterion or it was already awarded. */
    public boolean award(AdvancementHolder advancement, String criterion) {
        if (!advancement.value().criteria().containsKey(criterion)) return false;
        return awarded.computeIfAbsent(advancement.id(), id -> new HashSet<>()).add(criterion);
    }
}
