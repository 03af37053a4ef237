// Plain stand-in for the map mods' xaero.map.WorldMapSession: only what TalriVo calls.
package xaero.map;

/** The world map's session for the current connection; null while none is open. */
public class WorldMapSession {
    private static WorldMapSession current;
    private final MapProcessor mapProcessor = new MapProcessor();

    public static WorldMapSession getCurrentSession() {
        return current;
    }

    public static void setCurrentSession(WorldMapSession session) {
        current = session;
    }

    public MapProcessor getMapProcessor() {
        return mapProcessor;
    }
}
