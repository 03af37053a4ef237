package talrivo.client.xaero;

import xaero.map.MapProcessor;
import xaero.map.WorldMap;
import xaero.map.WorldMapSession;

/**
 * Punkt styku z rdzeniem Xaero World Map.
 */
final class XaeroMapa {

    private XaeroMapa() {}

    /** Czysci zapamietane hasze podswietlen, zeby mapa przemalowala regiony. */
    static void odswiez() {
        WorldMapSession sesja = WorldMapSession.getCurrentSession();
        if (sesja == null) return;
        MapProcessor procesor = sesja.getMapProcessor();
        // Hashes are cleared only when both the processor and its world exist; otherwise the call
        // does nothing.
        if (procesor != null && procesor.getMapWorld() != null) {
            // Forces calculateRegionHash to be asked again for every region, so changed highlights
            // are repainted.
            procesor.getMapWorld().clearAllCachedHighlightHashes();
            return;
        }
    }

    /** Rejestruje znaki NPC w Xaero. {@code true}, gdy rejestr byl dostepny. */
    static boolean dodajIkonyNpc() {
        // Registers nothing and returns false while the render handler is not yet set.
        if (WorldMap.mapElementRenderHandler == null) return false;
        WorldMap.mapElementRenderHandler.add(new ZnakiMapy());
        return true;
    }
}
