// Stand-in for Minecraft: net.minecraft.util.RandomSource, written from the calls of this project; not the real class.
package net.minecraft.util;

import java.util.Random;

/** A source of random numbers. */
public class RandomSource {
    private final Random random;

    private RandomSource(Random random) {
        this.random = random;
    }

    public static RandomSource create() { return new RandomSource(new Random()); }
    public static RandomSource create(long seed) { return new RandomSource(new Random(seed)); }

    public int nextInt(int bound) { return random.nextInt(bound); }
    public int nextInt(int origin, int bound) { return origin + random.nextInt(bound - origin); }
    public long nextLong() { return random.nextLong(); }
    public double nextDouble() { return random.nextDouble(); }
    public float nextFloat() { return random.nextFloat(); }
    public boolean nextBoolean() { return random.nextBoolean(); }
}
