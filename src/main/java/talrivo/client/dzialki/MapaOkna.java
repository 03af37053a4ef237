package talrivo.client.dzialki;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import talrivo.common.dzialki.Pola;

/** Skladanie mapy chunkow dla okna mapy (czysta logika, bez Minecrafta). */
public final class MapaOkna {

    private MapaOkna() {}

    /**
     * Laczy wpisy dzialek ({@link DzialkiKlienta#wszystkie}) z nakladka (klucz = {@link Pola#klucz},
     * format wpisu: x, z, wlasciciel, kolor #RRGGBB, moja, opcjonalnie pvp, naSprzedaz, pakiet) -
     * wpisy nakladki nadpisuja te z listy.
     */
    public static Map<Long, JsonObject> zloz(Map<Long, WpisDzialki> lista, JsonArray nakladka) {
        // Sized at twice the entry count, and at least 16, so filling from the list does not
        // trigger a rehash.
        Map<Long, JsonObject> mapa = new HashMap<>(Math.max(16, lista.size() * 2));
        for (Map.Entry<Long, WpisDzialki> e : lista.entrySet()) {
            mapa.put(e.getKey(), zListy(Pola.x(e.getKey()), Pola.z(e.getKey()), e.getValue()));
        }
        if (nakladka != null) {
            for (JsonElement element : nakladka) {
                // Each overlay element must be an object with integer x and z, or Gson throws. It
                // replaces the list entry whole, with no merging of fields.
                JsonObject wpis = element.getAsJsonObject();
                mapa.put(Pola.klucz(wpis.get("x").getAsInt(), wpis.get("z").getAsInt()), wpis);
            }
        }
        return mapa;
    }

    static JsonObject zListy(int x, int z, WpisDzialki w) {
        JsonObject wpis = new JsonObject();
        wpis.addProperty("x", x);
        wpis.addProperty("z", z);
        wpis.addProperty("wlasciciel", w.nick());
        // Only the low 24 bits are kept, so 0xFF12AB34 becomes "#12AB34". Locale.ROOT keeps the
        // hex digits ASCII.
        wpis.addProperty("kolor", String.format(Locale.ROOT, "#%06X", w.kolor() & 0xFFFFFF));
        // Entries from the list are never marked as mine; only an overlay entry can set this.
        wpis.addProperty("moja", false);
        if (w.pvp()) wpis.addProperty("pvp", true);
        if (w.naSprzedaz()) {
            wpis.addProperty("naSprzedaz", w.cena());
            // pakiet is written only for a plot on sale with a positive package.
            if (w.pakiet() > 0) wpis.addProperty("pakiet", w.pakiet());
        }
        return wpis;
    }
}
