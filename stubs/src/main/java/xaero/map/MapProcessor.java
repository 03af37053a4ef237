// Plain stand-in for the map mods' xaero.map.MapProcessor: only what TalriVo calls.
package xaero.map;

import xaero.map.world.MapWorld;

public class MapProcessor {
    private MapWorld mapWorld;

    public MapWorld getMapWorld() {
        return mapWorld;
    }

    public void setMapWorld(MapWorld mapWorld) {
        this.mapWorld = mapWorld;
    }
}
