// Stand-in for Minecraft: net.minecraft.network.syncher.SynchedEntityData, written from the calls of this project; not the real class.
package net.minecraft.network.syncher;

public class SynchedEntityData {
    public static class Builder {
    }
}
