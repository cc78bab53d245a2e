// Stand-in for Minecraft's RandomSource: java.util.Random behind the game's interface.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    int nextInt(int bound);
    double nextDouble();
    float nextFloat();
    boolean nextBoolean();

    static RandomSource create() {
        // Wraps java.util.Random, whereas Minecraft's create() returns its own LegacyRandomSource.
        Random random = new Random();
        return new RandomSource() {
            public int nextInt(int bound) { return random.nextInt(bound); }
            public double nextDouble() { return random.nextDouble(); }
            public float nextFloat() { return random.nextFloat(); }
            public boolean nextBoolean() { return random.nextBoolean(); }
        };
    }
}
