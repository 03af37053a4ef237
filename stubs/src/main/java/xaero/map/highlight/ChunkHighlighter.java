// Plain stand-in for the map mods' xaero.map.highlight.ChunkHighlighter: only what TalriVo calls.
package xaero.map.highlight;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** A highlighter whose colours and tooltips are the same for every block of a chunk. */
public abstract class ChunkHighlighter extends AbstractHighlighter {

    protected ChunkHighlighter(boolean coveringOutsideDiscovered) {
        super(coveringOutsideDiscovered);
    }

    /** Centre, north, east, south, west colours of the chunk, or null. */
    protected abstract int[] getColors(ResourceKey<Level> dimension, int chunkX, int chunkZ);

    public abstract Component getChunkHighlightSubtleTooltip(ResourceKey<Level> dimension, int chunkX, int chunkZ);

    public abstract Component getChunkHighlightBluntTooltip(ResourceKey<Level> dimension, int chunkX, int chunkZ);

    @Override
    public int[] getChunkHighlitColor(ResourceKey<Level> dimension, int chunkX, int chunkZ) {
        return getColors(dimension, chunkX, chunkZ);
    }

    @Override
    public Component getBlockHighlightSubtleTooltip(ResourceKey<Level> dimension, int x, int z) {
        return getChunkHighlightSubtleTooltip(dimension, x >> 4, z >> 4);
    }

    @Override
    public Component getBlockHighlightBluntTooltip(ResourceKey<Level> dimension, int x, int z) {
        return getChunkHighlightBluntTooltip(dimension, x >> 4, z >> 4);
    }
}
