// Plain stand-in for the game's net.minecraft.core.particles.SimpleParticleType: only what TalriVo calls.
package net.minecraft.core.particles;

/** A particle kind with no options: it is its own options. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(String nazwa) {
        super(nazwa);
    }

    @Override
    public ParticleType<?> getType() {
        return this;
    }
}
