// Stand-in for Minecraft: net.minecraft.stats.Stats, written from the calls of this project; not the real class.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public class Stats {
    public static final StatType<ResourceLocation> CUSTOM = new StatType<>();
    public static final StatType<EntityType<?>> ENTITY_KILLED = new StatType<>();
    public static final ResourceLocation PLAY_TIME = ResourceLocation.withDefaultNamespace("play_time");
    public static final ResourceLocation DEATHS = ResourceLocation.withDefaultNamespace("deaths");
}
