// Stand-in for Minecraft: net.minecraft.world.BossEvent, written from the calls of this project; not the real class.
package net.minecraft.world;

public class BossEvent {
    public static class BossBarColor {
    }
    public static class BossBarOverlay {
    }
}
