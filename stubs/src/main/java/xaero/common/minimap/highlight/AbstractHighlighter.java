// Plain stand-in for the map mods' xaero.common.minimap.highlight.AbstractHighlighter: only what TalriVo calls.
package xaero.common.minimap.highlight;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import xaero.hud.minimap.info.render.compile.InfoDisplayCompiler;

/** A minimap layer that paints chunks; colours are written into {@link #resultStore}. */
public abstract class AbstractHighlighter {
    /** Colour slots a highlighter fills and returns: up to one per block of a chunk (16 x 16). */
    protected final int[] resultStore = new int[256];
    protected final boolean coveringOutsideDiscovered;

    protected AbstractHighlighter(boolean coveringOutsideDiscovered) {
        this.coveringOutsideDiscovered = coveringOutsideDiscovered;
    }

    public abstract boolean regionHasHighlights(ResourceKey<Level> dimension, int regionX, int regionZ);

    public abstract boolean chunkIsHighlit(ResourceKey<Level> dimension, int chunkX, int chunkZ);

    public abstract int[] getChunkHighlitColor(ResourceKey<Level> dimension, int chunkX, int chunkZ);

    public abstract void addBlockHighlightTooltips(InfoDisplayCompiler content, ResourceKey<Level> dimension,
                                                   int x, int z, int depth);
}
