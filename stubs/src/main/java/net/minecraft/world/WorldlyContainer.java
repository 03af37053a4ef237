// Plain stand-in for the game's (or its loader's) net.minecraft.world.WorldlyContainer: only what TalriVo calls.
package net.minecraft.world;

public interface WorldlyContainer {
}
