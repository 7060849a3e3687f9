// Stand-in for Minecraft: net.minecraft.world.level.biome.MobSpawnSettings, written from the calls of this project; not the real class.
package net.minecraft.world.level.biome;

import java.util.List;
import java.util.Map;

import net.minecraft.util.random.WeightedEntry;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/** The mobs a biome spawns, by category. */
public class MobSpawnSettings {
    private final Map<MobCategory, List<SpawnerData>> spawners;

    public MobSpawnSettings(Map<MobCategory, List<SpawnerData>> spawners) {
        this.spawners = Map.copyOf(spawners);
    }

    public WeightedRandomList<SpawnerData> getMobs(MobCategory category) {
        return WeightedRandomList.create(spawners.getOrDefault(category, List.of()));
    }

    /** One spawn entry: the entity type, its pick weight and the group size. */
    public static class SpawnerData implements WeightedEntry {
        public final EntityType<?> type;
        public final int minCount;
        public final int maxCount;
        private final int weight;

        public SpawnerData(EntityType<?> type, int weight, int minCount, int maxCount) {
            this.type = type;
            this.weight = weight;
            this.minCount = minCount;
            this.maxCount = maxCount;
        }

        @Override
        public int weight() { return weight; }
    }
}
