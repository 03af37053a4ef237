// Plain stand-in for the map mods' xaero.map.WorldMap: only what TalriVo calls.
package xaero.map;

import xaero.map.element.MapElementRenderHandler;

public class WorldMap {
    /** The world map's element layers; the stand-in map starts with the game, so it is there. */
    public static MapElementRenderHandler mapElementRenderHandler = new MapElementRenderHandler();
    /** The world map's chunk highlighters, closed for registration once the map has started. */
    public static final xaero.map.highlight.HighlighterRegistry highlighterRegistry = start();

    private static xaero.map.highlight.HighlighterRegistry start() {
        xaero.map.highlight.HighlighterRegistry registry = new xaero.map.highlight.HighlighterRegistry();
        registry.end();
        return registry;
    }
}
