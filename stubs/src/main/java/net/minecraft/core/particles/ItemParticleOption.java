// Plain stand-in for the game's (or its loader's) net.minecraft.core.particles.ItemParticleOption: only what TalriVo calls.
package net.minecraft.core.particles;

public class ItemParticleOption {
}
