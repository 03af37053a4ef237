// Plain stand-in for the map mods' xaero.map.highlight.AbstractHighlighter: only what TalriVo calls.
package xaero.map.highlight;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** A world-map layer that paints chunks; colours are written into {@link #resultStore}. */
public abstract class AbstractHighlighter {
    /** Colour slots a highlighter fills and returns: up to one per block of a chunk (16 x 16). */
    protected final int[] resultStore = new int[256];
    protected final boolean coveringOutsideDiscovered;

    protected AbstractHighlighter(boolean coveringOutsideDiscovered) {
        this.coveringOutsideDiscovered = coveringOutsideDiscovered;
    }

    public abstract boolean regionHasHighlights(ResourceKey<Level> dimension, int regionX, int regionZ);

    public abstract int calculateRegionHash(ResourceKey<Level> dimension, int regionX, int regionZ);

    public abstract boolean chunkIsHighlit(ResourceKey<Level> dimension, int chunkX, int chunkZ);

    public abstract int[] getChunkHighlitColor(ResourceKey<Level> dimension, int chunkX, int chunkZ);

    public abstract Component getBlockHighlightSubtleTooltip(ResourceKey<Level> dimension, int x, int z);

    public abstract Component getBlockHighlightBluntTooltip(ResourceKey<Level> dimension, int x, int z);

    public abstract void addMinimapBlockHighlightTooltips(List<Component> content, ResourceKey<Level> dimension,
                                                          int x, int z, int depth);
}
