// Plain stand-in for the map mods' xaero.map.WorldMapSession: only what TalriVo calls.
package xaero.map;

/** The world map's session (one, open from the start). */
public class WorldMapSession {
    private static WorldMapSession current = new WorldMapSession();
    private final MapProcessor mapProcessor = new MapProcessor();

    public WorldMapSession() {
        mapProcessor.setMapWorld(new xaero.map.world.MapWorld());
    }

    public static WorldMapSession getCurrentSession() {
        return current;
    }

    public MapProcessor getMapProcessor() {
        return mapProcessor;
    }
}
