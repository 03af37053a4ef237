package talrivo.common.skup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import talrivo.common.shop.Cennik;

/**
 * Rodziny skupu: przedmioty liczone w skupie pod wspólnym kluczem rodziny,
 * wraz z formami wycenianymi z przedmiotów rodziny.
 */
public final class RodzinySkupu {

    /** Forma wyceniana z przedmiotu {@code z}: jego wielokrotność albo część. */
    public record Forma(String z, int razy, int czesc) {
        /**
         * Example: with z at 900, czesc 9 gives 100 and razy 4 gives 3600. A part never drops
         * below 1, so 5 with czesc 9 still gives 1.
         */
        public long cena(long setneZ) {
            return czesc > 1 ? Math.max(1, setneZ / czesc) : setneZ * razy;
        }
    }

    private static final RodzinySkupu PUSTE = new RodzinySkupu(Map.of(), Map.of(), Set.of(), Map.of());
    /**
     * The whole snapshot is swapped at once; volatile lets other threads see the new one without
     * locking.
     */
    private static volatile RodzinySkupu aktualne = PUSTE;

    /** Id → klucz rodziny. */
    private final Map<String, String> klucze;
    /** Klucz rodziny → nazwa. */
    private final Map<String, String> nazwy;
    /** Id wymienione w „wlasne” rodzin. */
    private final Set<String> wlasne;
    /** Id formy → forma. */
    private final Map<String, Forma> formy;

    private RodzinySkupu(Map<String, String> klucze, Map<String, String> nazwy,
                         Set<String> wlasne, Map<String, Forma> formy) {
        this.klucze = klucze;
        this.nazwy = nazwy;
        this.wlasne = wlasne;
        this.formy = formy;
    }

    public static RodzinySkupu aktualne() {
        return aktualne;
    }

    public static void ustaw(RodzinySkupu rodziny) {
        // Null resets to the empty set, where every id is its own family key.
        aktualne = rodziny == null ? PUSTE : rodziny;
    }

    public static String klucz(String id) {
        return aktualne.kluczDla(id);
    }

    /** Klucz rodziny; pozycje poza rodzinami liczymy pod własnym id. */
    public String kluczDla(String id) {
        return klucze.getOrDefault(id, id);
    }

    /** Nazwa rodziny; null gdy to nie klucz rodziny. */
    public String nazwa(String klucz) {
        return nazwy.get(klucz);
    }

    public boolean wlasna(String id) {
        return wlasne.contains(id);
    }

    public Map<String, Forma> formy() {
        return formy;
    }

    /** id → klucz tylko gdy inny niż ono, dla klienta. */
    public JsonObject kluczeDlaKlienta() {
        JsonObject o = new JsonObject();
        klucze.forEach((id, klucz) -> {
            // Ids mapped to themselves are left out, so the client must treat any id missing here
            // as its own key.
            if (!id.equals(klucz)) o.addProperty(id, klucz);
        });
        return o;
    }

    public JsonObject nazwyDlaKlienta() {
        JsonObject o = new JsonObject();
        nazwy.forEach(o::addProperty);
        return o;
    }

    /**
     * Rodziny z konfiguracji; wpis nieparsowalny pomijam, reszta żyje dalej, więc jedna
     * literówka nie kładzie całego skupu.
     */
    public static RodzinySkupu zJson(JsonElement json) {
        Map<String, String> klucze = new LinkedHashMap<>();
        Map<String, String> nazwy = new LinkedHashMap<>();
        Set<String> wlasne = new LinkedHashSet<>();
        Map<String, Forma> formy = new LinkedHashMap<>();
        // Anything but an array yields empty families rather than an error.
        if (json == null || !json.isJsonArray()) return new RodzinySkupu(klucze, nazwy, wlasne, formy);
        for (JsonElement element : json.getAsJsonArray()) {
            try {
                // A bad entry, such as a missing field or a wrong type, only skips that family.
                dodaj(element.getAsJsonObject(), klucze, nazwy, wlasne, formy);
            } catch (RuntimeException wyjatek) {
                System.err.println("[TalriVo] Skup: pomijam złą rodzinę " + element
                        + ": " + wyjatek.getMessage());
            }
        }
        return new RodzinySkupu(klucze, nazwy, wlasne, formy);
    }

    private static void dodaj(JsonObject rodzina, Map<String, String> klucze, Map<String, String> nazwy,
                              Set<String> wlasne, Map<String, Forma> formy) {
        // Every id here (the key, own items and form sources) goes through Cennik.pelneId, so the
        // contains checks below compare ids in one form.
        String klucz = Cennik.pelneId(rodzina.get("klucz").getAsString());
        Set<String> wlasneRodziny = new LinkedHashSet<>();
        for (JsonElement element : rodzina.getAsJsonArray("wlasne")) {
            wlasneRodziny.add(Cennik.pelneId(element.getAsString()));
        }
        // Klucz rodziny musi stać w jej własnym składzie.
        if (!wlasneRodziny.contains(klucz)) {
            throw new IllegalArgumentException("klucza nie ma w „wlasne”");
        }
        Map<String, Forma> formyRodziny = new LinkedHashMap<>();
        if (rodzina.has("formy")) {
            for (Map.Entry<String, JsonElement> wpis : rodzina.getAsJsonObject("formy").entrySet()) {
                JsonObject opis = wpis.getValue().getAsJsonObject();
                String z = Cennik.pelneId(opis.get("z").getAsString());
                int razy = opis.has("razy") ? opis.get("razy").getAsInt() : 1;
                int czesc = opis.has("czesc") ? opis.get("czesc").getAsInt() : 1;
                // Forma z przedmiotu rodziny, dokładnie jedno z „razy” i „czesc” większe od 1.
                if (!wlasneRodziny.contains(z) || razy < 1 || czesc < 1 || (razy > 1) == (czesc > 1)) {
                    throw new IllegalArgumentException("zła forma " + wpis.getKey());
                }
                formyRodziny.put(Cennik.pelneId(wpis.getKey()), new Forma(z, razy, czesc));
            }
        }
        for (String id : wlasneRodziny) {
            // The first family to claim an id keeps it. Later claims are dropped silently and do
            // not enter wlasne.
            if (klucze.putIfAbsent(id, klucz) == null) wlasne.add(id);
        }
        // Own items are claimed before forms, so an id listed as both in one family stays an own
        // item and its form is dropped.
        formyRodziny.forEach((id, forma) -> {
            if (klucze.putIfAbsent(id, klucz) == null) formy.put(id, forma);
        });
        // Put unconditionally, so a later family with the same key replaces the name.
        nazwy.put(klucz, rodzina.get("nazwa").getAsString());
    }
}
