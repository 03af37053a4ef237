// Plain stand-in for the game's loaded chunk: a 16-wide column of the level, split into sections bottom to top.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public ChunkPos getPos() {
        return pos;
    }

    public LevelChunkSection[] getSections() {
        int min = level.getMinY() >> 4;
        // Builds fresh sections on each call, each reading the level live; the game's chunk keeps
        // its own section array.
        LevelChunkSection[] sections = new LevelChunkSection[(level.getMaxY() >> 4) - min + 1];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = new LevelChunkSection(level, pos.x() << 4, (min + i) << 4, pos.z() << 4);
        }
        return sections;
    }

    public int getSectionYFromSectionIndex(int index) {
        return (level.getMinY() >> 4) + index;
    }
}
