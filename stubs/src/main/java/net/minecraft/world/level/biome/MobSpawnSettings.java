// Stand-in for Minecraft: net.minecraft.world.level.biome.MobSpawnSettings, written from the calls of this project; not the real class.
package net.minecraft.world.level.biome;

public class MobSpawnSettings {
    public static class SpawnerData {
    }
}
