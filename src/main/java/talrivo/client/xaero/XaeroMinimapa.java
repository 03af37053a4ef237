package talrivo.client.xaero;

import xaero.common.HudMod;
import xaero.common.minimap.highlight.DimensionHighlighterHandler;
import xaero.common.minimap.waypoints.Waypoint;
import xaero.common.minimap.write.MinimapWriter;
import xaero.hud.minimap.BuiltInHudModules;
import xaero.hud.minimap.module.MinimapSession;
import xaero.hud.minimap.waypoint.WaypointColor;
import xaero.hud.minimap.waypoint.WaypointPurpose;
import xaero.hud.minimap.world.MinimapWorld;

/**
 * Współpraca z minimapą Xaero (MiniMap/BetterPvP). Wywoływana wyłącznie przez
 * {@link XaeroMost}, który sprawdza obecność moda i przechwytuje ewentualne błędy
 * API, bez wywracania klienta.
 */
final class XaeroMinimapa {
    private XaeroMinimapa() {}

    /** Prosi minimapę o odświeżenie podświetleń wymiaru. */
    static void odswiez() {
        // The session is null until the minimap has started. Its processor and writer can also be
        // missing, so each step returns quietly and nothing is refreshed.
        MinimapSession sesja = BuiltInHudModules.MINIMAP.getCurrentSession();
        if (sesja == null || sesja.getProcessor() == null) {
            return;
        }
        MinimapWriter pisarz = sesja.getProcessor().getMinimapWriter();
        if (pisarz == null) {
            return;
        }
        DimensionHighlighterHandler obsluga = pisarz.getDimensionHighlightHandler();
        if (obsluga != null) {
            obsluga.requestRefresh();
        }
    }

    /** Dodaje widoczny na minimapie punkt do aktualnego zestawu świata. */
    static boolean punkt(int x, int y, int z, String nazwa) {
        MinimapSession sesja = BuiltInHudModules.MINIMAP.getCurrentSession();
        if (sesja == null || sesja.getWorldManager() == null) {
            return false;
        }
        MinimapWorld swiat = sesja.getWorldManager().getCurrentWorld();
        if (swiat == null || swiat.getCurrentWaypointSet() == null) {
            return false;
        }
        // Every point gets the same fixed "S" symbol and gold colour. Only the position and name
        // vary.
        Waypoint punkt = new Waypoint(x, y, z, nazwa, "S", WaypointColor.GOLD, WaypointPurpose.NORMAL, true, true);
        swiat.getCurrentWaypointSet().add(punkt, true);
        return true;
    }

    /** Rejestruje warstwę znaków rysowaną nad minimapą. */
    static boolean dodajIkonyNpc() {
        HudMod mod = HudMod.INSTANCE;
        if (mod == null || mod.getMinimap() == null || mod.getMinimap().getOverMapRendererHandler() == null) {
            return false;
        }
        mod.getMinimap().getOverMapRendererHandler().add(new ZnakiMinimapy());
        return true;
    }
}
