// Stand-in for Minecraft: net.minecraft.world.level.saveddata.SavedData, written from the calls of this project; not the real class.
package net.minecraft.world.level.saveddata;

public class SavedData {
}
