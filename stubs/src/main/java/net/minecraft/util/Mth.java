// Stand-in for Minecraft: net.minecraft.util.Mth, written from the calls of this project; not the real class.
package net.minecraft.util;

public class Mth {
    /** The largest int not above the value. */
    public static int floor(double value) {
        int i = (int) value;
        return value < i ? i - 1 : i;
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }
}
