// Plain stand-in for the game's (or its loader's) net.minecraft.core.particles.DustParticleOptions: only what TalriVo calls.
package net.minecraft.core.particles;

public class DustParticleOptions implements ParticleOptions {
    private static final ParticleType<DustParticleOptions> DUST = new ParticleType<>("dust");
    private final int color;
    private final float scale;

    public DustParticleOptions(int color, float scale) {
        this.color = color;
        // The scale is stored as given; the game clamps it to 0.01–4.0.
        this.scale = scale;
    }

    @Override
    public ParticleType<?> getType() { return DUST; }
}
