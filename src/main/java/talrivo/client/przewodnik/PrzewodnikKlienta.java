/*
 * Delivers guide data to the guide screen: refreshes it if open, opens it at once if the player is
 * in game with no screen, otherwise parks the payload for the end-of-tick handler to open later.
 * The parked payload and its deadline are shared between przyjmij and tik, and only the latest
 * parked payload is kept.
 */
package talrivo.client.przewodnik;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.Minecraft;

import talrivo.client.gui.PrzewodnikScreen;

/**
 * Strona klienta przewodnika po grze. Gdy ekran przewodnika jest otwarty, aktualizuje
 * jego dane; gdy gracz jest w swiecie bez otwartego ekranu, otwiera go od razu;
 * w przeciwnym razie parkuje dane co najwyzej 2 minuty i otwiera przy pierwszym
 * wolnym tyknieciu.
 */
public final class PrzewodnikKlienta {
    /**
     * 120000 ms of wall-clock time.
     */
    static final long CZEKANIE_MS = 2 * 60 * 1000;

    private static JsonObject czeka;
    private static long czekaDo;

    private PrzewodnikKlienta() {
    }

    public static void zarejestruj() {
        ClientTickEvents.END_CLIENT_TICK.register(klient -> tik());
        ClientPlayConnectionEvents.DISCONNECT.register((obsluga, klient) -> klient.execute(() -> czeka = null));
    }

    public static void przyjmij(String json) {
        JsonObject o;
        try {
            o = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException zly) {
            return;
        }
        // Payloads without a non-empty karty array are ignored.
        if (!o.has("karty") || !o.get("karty").isJsonArray() || o.getAsJsonArray("karty").isEmpty()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.gui.screen() instanceof PrzewodnikScreen otwarte) {
            otwarte.dane(o);
        } else if (mc.player != null && mc.gui.screen() == null) {
            mc.gui.setScreen(new PrzewodnikScreen(o));
        } else {
            // Replaces any earlier parked payload and restarts the deadline.
            czeka = o;
            czekaDo = System.currentTimeMillis() + CZEKANIE_MS;
        }
    }

    private static void tik() {
        if (czeka == null) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        // Expiry is checked before opening, so a payload past its deadline is dropped even if the
        // screen is now free.
        if (System.currentTimeMillis() > czekaDo) {
            czeka = null;
            return;
        }
        // Unlike przyjmij, this also requires a loaded level. The field is cleared before
        // setScreen so the payload opens only once.
        if (mc.player != null && mc.level != null && mc.gui.screen() == null) {
            JsonObject o = czeka;
            czeka = null;
            mc.gui.setScreen(new PrzewodnikScreen(o));
        }
    }
}
