// Plain stand-in for the map mods' xaero.common.minimap.write.MinimapWriter: only what TalriVo calls.
package xaero.common.minimap.write;

import xaero.common.minimap.highlight.DimensionHighlighterHandler;

public class MinimapWriter {
    private final DimensionHighlighterHandler dimensionHighlightHandler = new DimensionHighlighterHandler();

    public DimensionHighlighterHandler getDimensionHighlightHandler() {
        return dimensionHighlightHandler;
    }
}
