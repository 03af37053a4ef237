// Plain stand-in for the game's (or its loader's) net.minecraft.core.Vec3i: only what TalriVo calls.
package net.minecraft.core;

public class Vec3i {
}
