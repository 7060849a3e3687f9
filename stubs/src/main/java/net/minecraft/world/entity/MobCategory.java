// Stand-in for Minecraft: net.minecraft.world.entity.MobCategory, written from the calls of this project; not the real class.
package net.minecraft.world.entity;

/** The spawn category of an entity kind. */
public enum MobCategory {
    MONSTER,
    CREATURE,
    MISC
}
