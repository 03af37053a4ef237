// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.chunk.status.ChunkStatus: only what TalriVo calls.
package net.minecraft.world.level.chunk.status;

public class ChunkStatus {
}
