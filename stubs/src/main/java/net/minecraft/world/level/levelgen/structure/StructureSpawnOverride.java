// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.StructureSpawnOverride, written from the calls of this project; not the real class.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.level.biome.MobSpawnSettings;

/** A structure's own spawn list for one mob category. */
public record StructureSpawnOverride(WeightedRandomList<MobSpawnSettings.SpawnerData> spawns) {
}
