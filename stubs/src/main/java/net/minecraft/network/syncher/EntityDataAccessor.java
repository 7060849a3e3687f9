// Stand-in for Minecraft: net.minecraft.network.syncher.EntityDataAccessor, written from the calls of this project; not the real class.
package net.minecraft.network.syncher;

/** The id of one synched value of an entity class, with its serializer. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
