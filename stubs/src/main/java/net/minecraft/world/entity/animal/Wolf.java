// Stand-in for Minecraft: net.minecraft.world.entity.animal.Wolf, written from the calls of this project; not the real class.
package net.minecraft.world.entity.animal;

public class Wolf {
    public static class RemovalReason {
    }
}
