// Plain stand-in for the map mods' xaero.common.minimap.highlight.DimensionHighlighterHandler: only what TalriVo calls.
package xaero.common.minimap.highlight;

/** Repaints the minimap's highlights of a dimension when a refresh was asked for. */
public class DimensionHighlighterHandler {
    private boolean refreshRequested;

    public void requestRefresh() {
        refreshRequested = true;
    }
}
