// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.vehicle.DismountHelper: only what TalriVo calls.
package net.minecraft.world.entity.vehicle;

public class DismountHelper {
}
