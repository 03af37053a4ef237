// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.Fallable: only what TalriVo calls.
package net.minecraft.world.level.block;

/** A block that falls. */
public interface Fallable {
}
