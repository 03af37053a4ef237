// Plain stand-in for the game's (or its loader's) net.minecraft.tags.FluidTags: only what TalriVo calls.
package net.minecraft.tags;

public class FluidTags {
}
