/*
 * Verifies that the highlighters, map element renderers and waypoints reach the Xaero world map
 * and minimap. Mixins add the highlighters to the mods' registries, so the check runs inside
 * Ladowarka, which loads this class by name and calls mapy. The names mapy collects are compared
 * in the order it gathers them.
 */
package talrivo.client.xaero;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import host.mixin.Ladowarka;

import org.junit.jupiter.api.Test;

import xaero.common.HudMod;
import xaero.hud.minimap.BuiltInHudModules;
import xaero.map.WorldMap;

class XaeroMostTest {

    @Test
    void mapyXaeroDostajaPodswietleniaZnakiIPunkty() throws Exception {
        // Through the mixin loader: the highlighters are added to the map mods' registries by mixins.
        assertEquals(List.of("PodswietlenieMapy", "PodswietlenieLabiryntuMapy", "PodswietlenieMinimapy",
                        "PodswietlenieLabiryntuMinimapy", "ZnakiMapy", "ZnakiMinimapy", "Sklep Ali"),
                Ladowarka.nowa(System.out).uruchom(XaeroMostTest.class.getName(), "mapy"));
    }

    /**
     * Static and reached only by name through the loader. Collects world map highlighters, then
     * minimap ones, then the renderers after ikonyNpc, then waypoint names after punkt, matching
     * the expected order.
     */
    static List<String> mapy() {
        List<String> wynik = new ArrayList<>();
        WorldMap.highlighterRegistry.getHighlighters().forEach(h -> wynik.add(h.getClass().getSimpleName()));
        HudMod.INSTANCE.getHighlighterRegistry().getHighlighters().forEach(h -> wynik.add(h.getClass().getSimpleName()));
        // Renderers are listed only after ikonyNpc, which is expected to add ZnakiMapy and
        // ZnakiMinimapy.
        XaeroMost.ikonyNpc();
        WorldMap.mapElementRenderHandler.getRenderers().forEach(r -> wynik.add(r.getClass().getSimpleName()));
        HudMod.INSTANCE.getMinimap().getOverMapRendererHandler().getRenderers()
                .forEach(r -> wynik.add(r.getClass().getSimpleName()));
        // Adds a waypoint at (1, 64, 2). Its name is read back from the minimap's current waypoint
        // set and must be last in the list.
        XaeroMost.punkt(1, 64, 2, "Sklep Ali");
        BuiltInHudModules.MINIMAP.getCurrentSession().getWorldManager().getCurrentWorld().getCurrentWaypointSet()
                .getWaypoints().forEach(p -> wynik.add(p.name()));
        return wynik;
    }
}
