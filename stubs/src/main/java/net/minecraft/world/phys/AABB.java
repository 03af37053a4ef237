// Plain stand-in for the game's (or its loader's) net.minecraft.world.phys.AABB: only what TalriVo calls.
package net.minecraft.world.phys;

public class AABB {
}
