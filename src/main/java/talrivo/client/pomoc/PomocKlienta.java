/*
 * Receives help data as a JSON string, rebuilds a lowercase command-and-alias to description map
 * from it, and either refreshes an open help screen or opens one on request. opis serves lookups
 * from that map, which is emptied on disconnect.
 */
package talrivo.client.pomoc;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.Minecraft;

import talrivo.client.gui.PomocScreen;

/**
 * Strona klienta nawigatora pomocy: aktualizuje otwarty ekran albo otwiera nowy,
 * gdy pakiet o to prosi. Zbiera tez opisy komend i ich aliasow.
 */
public final class PomocKlienta {
    private static final Map<String, String> OPISY = new HashMap<>();

    private PomocKlienta() {
    }

    public static void zarejestruj() {
        // Clearing is queued onto the client thread.
        ClientPlayConnectionEvents.DISCONNECT.register((obsluga, klient) -> klient.execute(OPISY::clear));
    }

    public static void przyjmij(String json) {
        JsonObject o;
        try {
            // Malformed JSON or a non-object returns before the map is cleared, so the previous
            // descriptions stay.
            o = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException zly) {
            return;
        }
        OPISY.clear();
        if (o.has("kategorie") && o.get("kategorie").isJsonArray()) {
            for (JsonElement k : o.getAsJsonArray("kategorie")) {
                // Expects each category to hold a komendy array and each entry to carry komenda
                // and opis strings.
                for (JsonElement w : k.getAsJsonObject().getAsJsonArray("komendy")) {
                    JsonObject wj = w.getAsJsonObject();
                    String opis = wj.get("opis").getAsString();
                    OPISY.put(wj.get("komenda").getAsString().toLowerCase(Locale.ROOT), opis);
                    if (wj.has("aliasy") && wj.get("aliasy").isJsonArray()) {
                        for (JsonElement a : wj.getAsJsonArray("aliasy")) {
                            // putIfAbsent keeps an existing key, so an alias never replaces a
                            // command or an earlier alias; for example, command Dom with alias d
                            // yields keys dom and d, both mapped to its opis.
                            OPISY.putIfAbsent(a.getAsString().toLowerCase(Locale.ROOT), opis);
                        }
                    }
                }
            }
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.gui.screen() instanceof PomocScreen okno) {
            okno.dane(o);
        } else if (o.has("otworz") && o.get("otworz").getAsBoolean()) {
            mc.gui.setScreen(new PomocScreen(o));
        }
    }

    /** Opis komendy lub aliasu; null, gdy nieznany albo pusty. */
    public static String opis(String komenda) {
        if (komenda == null || komenda.isEmpty()) {
            return null;
        }
        String opis = OPISY.get(komenda.toLowerCase(Locale.ROOT));
        // Lookup is case-insensitive; an empty stored description is reported as null too.
        return opis == null || opis.isEmpty() ? null : opis;
    }
}
