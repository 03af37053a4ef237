// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.redstone.Orientation: only what TalriVo calls.
package net.minecraft.world.level.redstone;

/**
 * Empty here; the game's class holds directions.
 */
public class Orientation {
}
