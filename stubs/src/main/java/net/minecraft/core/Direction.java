// Plain stand-in for the game's (or its loader's) net.minecraft.core.Direction: only what TalriVo calls.
package net.minecraft.core;

public class Direction {
}
