// Plain stand-in for the game's client chunk cache: which chunks of the client's world are loaded.
package net.minecraft.client.multiplayer;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;

public class ClientChunkCache {
    private final ClientLevel level;
    private final Map<Long, LevelChunk> loaded = new LinkedHashMap<>();

    public ClientChunkCache(ClientLevel level) {
        this.level = level;
    }

    /** The loaded chunk, or null (nothing is loaded on demand here). */
    public LevelChunk getChunk(int x, int z, ChunkStatus status, boolean load) {
        // Status and load are ignored: a missing chunk is null, while the game returns its empty
        // chunk when load is true.
        return loaded.get(ChunkPos.pack(x, z));
    }

    /** The host loads a chunk: the load listeners hear of it. */
    public LevelChunk load(int x, int z) {
        LevelChunk chunk = loaded.computeIfAbsent(ChunkPos.pack(x, z), k -> new LevelChunk(level, new ChunkPos(x, z)));
        ClientChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(level, chunk);
        return chunk;
    }

    public boolean hasChunk(int x, int z) {
        return loaded.containsKey(ChunkPos.pack(x, z));
    }
}
