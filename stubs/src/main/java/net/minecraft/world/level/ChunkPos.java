// Plain stand-in for the game's net.minecraft.world.level.ChunkPos: a chunk's x and z (blocks >> 4).
package net.minecraft.world.level;

public record ChunkPos(int x, int z) {
    /** Both coordinates in one long: x in the low 32 bits, z in the high. */
    public static long pack(int x, int z) {
        return (x & 0xFFFFFFFFL) | ((z & 0xFFFFFFFFL) << 32);
    }
}
