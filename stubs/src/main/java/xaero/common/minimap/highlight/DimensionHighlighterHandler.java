// Plain stand-in for the map mods' xaero.common.minimap.highlight.DimensionHighlighterHandler: only what TalriVo calls.
package xaero.common.minimap.highlight;

/** Repaints the minimap's highlights of a dimension when a refresh was asked for. */
public class DimensionHighlighterHandler {
    private boolean refreshRequested;

    public void requestRefresh() {
        refreshRequested = true;
    }

    /** True once per request: the writer repaints and the request is spent. */
    public boolean takeRefreshRequest() {
        boolean requested = refreshRequested;
        refreshRequested = false;
        return requested;
    }
}
