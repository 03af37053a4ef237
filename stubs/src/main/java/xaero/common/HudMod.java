// Plain stand-in for the map mods' xaero.common.HudMod: only what TalriVo calls.
package xaero.common;

import xaero.common.minimap.MinimapInterface;

/** The minimap mod, started with the game. */
public class HudMod {
    public static HudMod INSTANCE = new HudMod();
    private final MinimapInterface minimap = new MinimapInterface();
    /** The minimap's chunk highlighters, closed for registration once the mod has started. */
    private final xaero.common.minimap.highlight.HighlighterRegistry highlighterRegistry =
            new xaero.common.minimap.highlight.HighlighterRegistry();

    public HudMod() {
        highlighterRegistry.end();
    }

    public xaero.common.minimap.highlight.HighlighterRegistry getHighlighterRegistry() {
        return highlighterRegistry;
    }

    public MinimapInterface getMinimap() {
        return minimap;
    }
}
