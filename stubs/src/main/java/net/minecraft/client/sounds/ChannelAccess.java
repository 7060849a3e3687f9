// Stand-in for Minecraft: net.minecraft.client.sounds.ChannelAccess, written from the calls of this project; not the real class.
package net.minecraft.client.sounds;

public class ChannelAccess {
    public static class ChannelHandle {
    }
}
