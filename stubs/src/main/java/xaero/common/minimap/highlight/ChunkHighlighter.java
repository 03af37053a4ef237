// Plain stand-in for the map mods' xaero.common.minimap.highlight.ChunkHighlighter: only what TalriVo calls.
package xaero.common.minimap.highlight;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import xaero.hud.minimap.info.render.compile.InfoDisplayCompiler;

/** A minimap highlighter whose colours and tooltip lines are the same for every block of a chunk. */
public abstract class ChunkHighlighter extends AbstractHighlighter {

    protected ChunkHighlighter(boolean coveringOutsideDiscovered) {
        super(coveringOutsideDiscovered);
    }

    /** Centre, north, east, south, west colours of the chunk, or null. */
    protected abstract int[] getColors(ResourceKey<Level> dimension, int chunkX, int chunkZ);

    public abstract void addChunkHighlightTooltips(InfoDisplayCompiler content, ResourceKey<Level> dimension,
                                                   int chunkX, int chunkZ, int depth);

    @Override
    public int[] getChunkHighlitColor(ResourceKey<Level> dimension, int chunkX, int chunkZ) {
        return getColors(dimension, chunkX, chunkZ);
    }

    @Override
    public void addBlockHighlightTooltips(InfoDisplayCompiler content, ResourceKey<Level> dimension,
                                          int x, int z, int depth) {
        addChunkHighlightTooltips(content, dimension, x >> 4, z >> 4, depth);
    }
}
