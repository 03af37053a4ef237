// Plain stand-in for the game's (or its loader's) net.minecraft.util.RandomSource: only what TalriVo calls.
package net.minecraft.util;

public interface RandomSource {
    /**
     * Seeds only from System.nanoTime, while the game's create() also mixes in a per-call counter.
     */
    static RandomSource create() { return create(System.nanoTime()); }

    static RandomSource create(long seed) {
        java.util.Random r = new java.util.Random(seed);
        return new RandomSource() {
            public int nextInt(int bound) { return r.nextInt(bound); }
            public float nextFloat() { return r.nextFloat(); }
            public double nextDouble() { return r.nextDouble(); }
            public double nextGaussian() { return r.nextGaussian(); }
            public boolean nextBoolean() { return r.nextBoolean(); }
        };
    }

    int nextInt(int bound);
    float nextFloat();
    double nextDouble();
    double nextGaussian();
    boolean nextBoolean();

    default double triangle(double centre, double spread) { return centre + spread * (nextDouble() - nextDouble()); }
}
