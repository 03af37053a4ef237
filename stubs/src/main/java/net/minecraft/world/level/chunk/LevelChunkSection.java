// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.chunk.LevelChunkSection: only what TalriVo calls.
package net.minecraft.world.level.chunk;

public class LevelChunkSection {
}
