// Plain stand-in for the map mods' xaero.map.WorldMap: only what TalriVo calls.
package xaero.map;

import xaero.map.element.MapElementRenderHandler;

public class WorldMap {
    /** Set once the world map has started; null before. */
    public static MapElementRenderHandler mapElementRenderHandler;
}
