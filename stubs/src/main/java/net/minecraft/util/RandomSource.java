// Stand-in for net.minecraft.util.RandomSource: random numbers
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216327_() { // create
        return of(new Random());
    }

    private static RandomSource of(Random r) {
        return new RandomSource() {
            public boolean m_188499_() { return r.nextBoolean(); }
            public double m_188500_() { return r.nextDouble(); }
            public float m_188501_() { return r.nextFloat(); }
            public double m_188583_() { return r.nextGaussian(); }
            public int m_188503_(int bound) { return r.nextInt(bound); }
        };
    }

    boolean m_188499_(); // nextBoolean

    double m_188500_(); // nextDouble

    float m_188501_(); // nextFloat

    double m_188583_(); // nextGaussian

    int m_188503_(int bound); // nextInt
}
