// Plain stand-in for the game's (or its loader's) net.minecraft.gizmos.Gizmos: only what TalriVo calls.
package net.minecraft.gizmos;

public class Gizmos {
}
