// Stand-in for Minecraft: net.minecraft.network.syncher.EntityDataAccessor, written from the calls of this project; not the real class.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
}
