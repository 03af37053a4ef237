// Plain stand-in for the game's (or its loader's) net.minecraft.core.particles.ParticleTypes: only what TalriVo calls.
package net.minecraft.core.particles;

public class ParticleTypes {
}
