// Stand-in for Minecraft: net.minecraft.world.level.biome.Biome, written from the calls of this project; not the real class.
package net.minecraft.world.level.biome;

/** A biome: the mobs it spawns. */
public class Biome {
    private final MobSpawnSettings mobSettings;

    public Biome(MobSpawnSettings mobSettings) {
        this.mobSettings = mobSettings;
    }

    public MobSpawnSettings getMobSettings() { return mobSettings; }
}
