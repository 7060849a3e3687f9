// Stand-in for Minecraft: net.minecraft.world.level.storage.LevelResource, written from the calls of this project; not the real class.
package net.minecraft.world.level.storage;

public record LevelResource(String id) {
    public static final LevelResource ROOT = new LevelResource(".");
}
