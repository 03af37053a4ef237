// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.piston.PistonBaseBlock: only what TalriVo calls.
package net.minecraft.world.level.block.piston;

public class PistonBaseBlock {
}
