// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.ChunkPos: only what TalriVo calls.
package net.minecraft.world.level;

public class ChunkPos {
}
