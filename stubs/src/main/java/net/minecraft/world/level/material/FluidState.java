// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.material.FluidState: only what TalriVo calls.
package net.minecraft.world.level.material;

public class FluidState {
}
