// Plain stand-in for the game's net.minecraft.core.particles.ParticleType: only what TalriVo calls.
package net.minecraft.core.particles;

/** A kind of particle, by name. */
public class ParticleType<T extends ParticleOptions> {
    private final String nazwa;

    public ParticleType(String nazwa) {
        this.nazwa = nazwa;
    }

    public String name() {
        return nazwa;
    }
}
