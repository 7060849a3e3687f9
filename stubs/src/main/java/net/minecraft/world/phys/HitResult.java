// Stand-in for Minecraft: net.minecraft.world.phys.HitResult, written from the calls of this project; not the real class.
package net.minecraft.world.phys;

public class HitResult {
    public static class Type {
    }
}
