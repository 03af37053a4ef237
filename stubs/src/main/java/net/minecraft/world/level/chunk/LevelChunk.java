// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.chunk.LevelChunk: only what TalriVo calls.
package net.minecraft.world.level.chunk;

public class LevelChunk {
}
