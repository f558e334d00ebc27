// Stand-in for Minecraft's RandomSource (not the real class): random numbers over java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() { return new JavaRandom(new Random()); }

    float nextFloat();

    /** The plain java.util.Random implementation. */
    final class JavaRandom implements RandomSource {
        private final Random random;

        public JavaRandom(Random random) { this.random = random; }

        @Override public float nextFloat() { return random.nextFloat(); }
    }
}
