// Plain stand-in for the map mods' xaero.map.world.MapWorld: only what TalriVo calls.
package xaero.map.world;

import java.util.HashMap;
import java.util.Map;

/** The world map's world: region highlight hashes remembered until cleared (then regions repaint). */
public class MapWorld {
    private final Map<Long, Integer> highlightHashes = new HashMap<>();

    public void clearAllCachedHighlightHashes() {
        highlightHashes.clear();
    }
}
