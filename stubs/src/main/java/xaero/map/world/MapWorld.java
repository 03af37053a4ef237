// Plain stand-in for the map mods' xaero.map.world.MapWorld: only what TalriVo calls.
package xaero.map.world;

import java.util.HashMap;
import java.util.Map;

/** The world map's world: region highlight hashes remembered until cleared (then regions repaint). */
public class MapWorld {
    private final Map<Long, Integer> highlightHashes = new HashMap<>();

    public Integer getCachedHighlightHash(int regionX, int regionZ) {
        return highlightHashes.get(((long) regionX << 32) | (regionZ & 0xFFFFFFFFL));
    }

    public void cacheHighlightHash(int regionX, int regionZ, int hash) {
        highlightHashes.put(((long) regionX << 32) | (regionZ & 0xFFFFFFFFL), hash);
    }

    public void clearAllCachedHighlightHashes() {
        highlightHashes.clear();
    }
}
