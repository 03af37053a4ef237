// Plain stand-in for the game's (or its loader's) net.minecraft.core.particles.ParticleOptions: only what TalriVo calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
