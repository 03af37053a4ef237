/*
 * Prices items for the shop. Raw materials have fixed values. Recipe outputs are valued
 * recursively from their ingredients, their station's cost, a fee and a markup. zJson turns the
 * JSON config into maps of materials, recipes and stations, with item ids normalised by pelneId.
 * The constructor then values every recipe once and caches the results in wartosci. Public queries
 * check materials first and then the cache. NaN marks a recipe that cannot be priced (missing
 * ingredient, unknown station or a cycle). Such items read as empty, price 0, or appear in
 * bezCeny. Prices are scaled by the market multiplier and a fraction, then rounded to at least 1.
 */
package talrivo.common.shop;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalDouble;
import java.util.Set;
import java.util.TreeMap;

/**
 * Silnik wyceny. Cene przedmiotu liczy z surowcow i skladnikow receptur,
 * doliczajac koszt stacji, oplate i marze.
 */
public final class Cennik {
    /**
     * Markup of 20%, used when the config has no "marza" and for pusty().
     */
    private static final double DOMYSLNA_MARZA = 0.2;

    /**
     * skladniki maps ingredient id to the count used per craft. ile is the output count that
     * divides the total. A null marza falls back to the global markup. oplata is added before the
     * markup is applied.
     */
    public record Receptura(Map<String, Integer> skladniki, int ile,
            String stacja, Double marza, double oplata) {}

    /**
     * With przedmiot null the cost is just stala. Otherwise it is the value of przedmiot times
     * procent, plus doplata, plus each fuel's value times its amount.
     */
    public record Stacja(
            double stala,
            String przedmiot,
            double procent,
            Map<String, Double> paliwo,
            double doplata) {
        /**
         * Fixed-cost station with no item, no percentage, no fuel and no surcharge.
         */
        static Stacja stala(double kwota) {
            return new Stacja(kwota, null, 0, Map.of(), 0);
        }
    }

    private final double mnoznik;
    private final double marza;
    private final Map<String, Double> surowce;
    private final Map<String, Receptura> receptury;
    private final Map<String, Stacja> stacje;
    /**
     * Base unit value of each recipe output, filled by licz only while the constructor runs. NaN
     * is stored for recipes that could not be priced.
     */
    private final Map<String, Double> wartosci = new HashMap<>();

    private Cennik(double mnoznik, double marza, Map<String, Double> surowce,
            Map<String, Receptura> receptury, Map<String, Stacja> stacje) {
        this.mnoznik = mnoznik;
        this.marza = marza;
        this.surowce = surowce;
        this.receptury = receptury;
        this.stacje = stacje;
        // Holds the ids on the current recursion path so licz can detect cycles.
        Set<String> wTrakcie = new HashSet<>();
        // Shared ingredients are valued once, because later lookups hit the cache in wartosci.
        for (String id : receptury.keySet()) {
            licz(id, wTrakcie);
        }
    }

    /**
     * Has no materials and no recipes, only the free "reka" station, so every price query returns
     * empty or 0.
     */
    public static Cennik pusty() {
        return new Cennik(1.0, DOMYSLNA_MARZA, Map.of(), Map.of(),
                Map.of("reka", Stacja.stala(0)));
    }

    public static Cennik zJson(JsonObject json) {
        // liczba returns the default when the key is missing or its value is not a number.
        double mnoznik = liczba(json, "mnoznik", 1.0);
        double marza = liczba(json, "marza", DOMYSLNA_MARZA);

        Map<String, Stacja> stacje = new LinkedHashMap<>();
        // Rece sa darmowe.
        stacje.put("reka", Stacja.stala(0));
        if (json.has("stacje") && json.get("stacje").isJsonObject()) {
            for (Map.Entry<String, JsonElement> wpis :
                    json.getAsJsonObject("stacje").entrySet()) {
                JsonElement wartosc = wpis.getValue();
                // A number gives a fixed-cost station and an object gives an item-based one. Any
                // other value is skipped, so recipes naming that station price as NaN.
                if (wartosc.isJsonPrimitive()
                        && wartosc.getAsJsonPrimitive().isNumber()) {
                    stacje.put(wpis.getKey(), Stacja.stala(
                            wartosc.getAsDouble()));
                } else if (wartosc.isJsonObject()) {
                    JsonObject opis = wartosc.getAsJsonObject();
                    // The item id is normalised. The default procent of 1.0 charges the station
                    // item's full value.
                    String przedmiot = opis.has("przedmiot")
                            ? pelneId(opis.get("przedmiot").getAsString())
                            : null;
                    stacje.put(wpis.getKey(), new Stacja(0, przedmiot,
                            liczba(opis, "procent", 1.0),
                            paliwo(opis.has("paliwo")
                                    && opis.get("paliwo").isJsonObject()
                                    ? opis.getAsJsonObject("paliwo") : null),
                            liczba(opis, "doplata", 0)));
                }
            }
        }

        Map<String, Double> surowce = new LinkedHashMap<>();
        if (json.has("surowce") && json.get("surowce").isJsonObject()) {
            for (Map.Entry<String, JsonElement> wpis :
                    json.getAsJsonObject("surowce").entrySet()) {
                try {
                    // A non-numeric value throws and a negative one is ignored. Either way the id
                    // is not a material and can only be priced through a recipe.
                    double cena = wpis.getValue().getAsDouble();
                    if (cena >= 0) {
                        surowce.put(pelneId(wpis.getKey()), cena);
                    }
                } catch (Exception ignorowany) {
                    // Wpis bez liczby po prostu nie ustala ceny.
                }
            }
        }

        Map<String, Receptura> receptury = new LinkedHashMap<>();
        if (json.has("receptury") && json.get("receptury").isJsonObject()) {
            for (Map.Entry<String, JsonElement> wpis :
                    json.getAsJsonObject("receptury").entrySet()) {
                if (!wpis.getValue().isJsonObject()) {
                    continue;
                }
                JsonObject opis = wpis.getValue().getAsJsonObject();
                // ilosci drops non-positive or non-numeric counts. A recipe left with no
                // ingredients is skipped entirely.
                Map<String, Integer> skladniki = ilosci(
                        opis.has("z") && opis.get("z").isJsonObject()
                                ? opis.getAsJsonObject("z") : null);
                if (skladniki.isEmpty()) {
                    continue;
                }
                // The cast truncates, so 2.7 becomes 2. Zero or negative becomes 1, which keeps
                // the later division by ile safe.
                int ile = Math.max(1, (int) liczba(opis, "ile", 1));
                // The station name is kept as written, with no pelneId, and must match a key of
                // stacje exactly.
                String stacja = opis.has("stacja")
                        ? opis.get("stacja").getAsString() : "reka";
                // The key being present is enough to create an own markup. If its value is not
                // numeric, the global markup is stored instead.
                Double wlasnaMarza = opis.has("marza")
                        ? liczba(opis, "marza", marza) : null;
                receptury.put(pelneId(wpis.getKey()), new Receptura(skladniki,
                        ile, stacja, wlasnaMarza, liczba(opis, "oplata", 0)));
            }
        }

        // The maps are wrapped read-only before construction prices the recipes.
        return new Cennik(mnoznik, marza, Collections.unmodifiableMap(surowce),
                Collections.unmodifiableMap(receptury),
                Collections.unmodifiableMap(stacje));
    }

    /**
     * A material price wins over a recipe with the same id. The result is the base value, before
     * the market multiplier.
     */
    public OptionalDouble wartosc(String itemId) {
        String id = pelneId(itemId);
        Double surowiec = surowce.get(id);
        if (surowiec != null) {
            return OptionalDouble.of(surowiec);
        }
        Double policzona = wartosci.get(id);
        return policzona == null || policzona.isNaN()
                ? OptionalDouble.empty() : OptionalDouble.of(policzona);
    }

    /** Cena sztuki z uwzglednieniem mnoznika rynku. */
    public long cena(String itemId) {
        return cena(itemId, 1.0);
    }

    /**
     * Unknown items give 0. Known ones give at least 1. For example, value 2.4 × mnoznik 1.5 ×
     * ulamek 0.5 = 1.8, which rounds to 2. A value of 0.1 rounds to 0 and is raised to 1.
     */
    public long cena(String itemId, double ulamek) {
        OptionalDouble wartosc = wartosc(itemId);
        return wartosc.isEmpty() ? 0 : Math.max(1,
                Math.round(wartosc.getAsDouble() * mnoznik * ulamek));
    }

    /** Cena sztuki w setnych czesciach waluty. */
    public long setne(String itemId, double ulamek) {
        // Same as cena but scaled by 100 before rounding, so value 1.234 with multiplier and
        // fraction 1 gives 123.
        OptionalDouble wartosc = wartosc(itemId);
        return wartosc.isEmpty() ? 0 : Math.max(1, Math.round(
                wartosc.getAsDouble() * mnoznik * ulamek * 100));
    }

    /**
     * Every material is listed, even at price 0 (which is raised to 1). Recipes are listed only
     * when priced. TreeMap keeps ids sorted, and a recipe sharing a material's id rewrites the
     * same value.
     */
    public Map<String, Long> wszystkieSetne(double ulamek) {
        Map<String, Long> wynik = new TreeMap<>();
        for (String itemId : surowce.keySet()) {
            wynik.put(itemId, setne(itemId, ulamek));
        }
        for (String itemId : receptury.keySet()) {
            long cena = setne(itemId, ulamek);
            if (cena > 0) {
                wynik.put(itemId, cena);
            }
        }
        return wynik;
    }

    /**
     * Same selection as wszystkieSetne, in whole units.
     */
    public Map<String, Long> wszystkie(double ulamek) {
        Map<String, Long> wynik = new TreeMap<>();
        for (String itemId : surowce.keySet()) {
            wynik.put(itemId, cena(itemId, ulamek));
        }
        for (String itemId : receptury.keySet()) {
            long cena = cena(itemId, ulamek);
            if (cena > 0) {
                wynik.put(itemId, cena);
            }
        }
        return wynik;
    }

    /** Surowiec ma stala cene, nie idzie przez recepture. */
    public boolean surowiec(String itemId) {
        return surowce.containsKey(pelneId(itemId));
    }

    /** Wartosc pochodzi z receptury na stacji "piec". */
    public boolean zPieca(String itemId) {
        Receptura receptura = receptury.get(pelneId(itemId));
        // The station name is compared exactly with "piec".
        return receptura != null && "piec".equals(receptura.stacja());
    }

    /** Wartosc pochodzi z receptury spoza pieca. */
    public boolean przerobiony(String itemId) {
        String id = pelneId(itemId);
        // A recipe output that no material overrides and that is not from "piec". Whether it was
        // priced is not checked.
        return !surowce.containsKey(id) && receptury.containsKey(id)
                && !zPieca(id);
    }

    /** Przedmiot ma znana wartosc. */
    public boolean zna(String itemId) {
        return wartosc(itemId).isPresent();
    }

    /** Receptury, ktorych nie udalo sie wycenic. */
    public List<String> bezCeny() {
        List<String> wynik = new ArrayList<>();
        for (String id : receptury.keySet()) {
            if (!zna(id)) {
                wynik.add(id);
            }
        }
        return wynik;
    }

    public Receptura receptura(String itemId) {
        return receptury.get(pelneId(itemId));
    }

    public double mnoznik() {
        return mnoznik;
    }

    public int liczbaSurowcow() {
        return surowce.size();
    }

    public int liczbaReceptur() {
        return receptury.size();
    }

    /**
     * Returns the value of one output unit. Example: 2 × A at value 3, a fixed station cost of 1,
     * no fee, markup 0.2 and ile 4 gives (6 + 1 + 0) × 1.2 / 4 = 2.1.
     */
    private double licz(String id, Set<String> wTrakcie) {
        Double surowiec = surowce.get(id);
        if (surowiec != null) {
            return surowiec;
        }
        Double gotowe = wartosci.get(id);
        if (gotowe != null) {
            return gotowe;
        }
        Receptura receptura = receptury.get(id);
        // For A→B→A, the inner lookup of A fails add and returns NaN uncached. B and then A are
        // cached as NaN, so the whole cycle is unpriced.
        if (receptura == null || !wTrakcie.add(id)) {
            // Bez receptury albo cykl - tej receptury nie da sie policzyc.
            return Double.NaN;
        }

        double suma = 0;
        for (Map.Entry<String, Integer> skladnik
                : receptura.skladniki().entrySet()) {
            double wartosc = licz(skladnik.getKey(), wTrakcie);
            if (Double.isNaN(wartosc)) {
                suma = Double.NaN;
                // One unknown ingredient makes the whole recipe NaN, and the station cost is then
                // not computed.
                break;
            }
            suma += wartosc * skladnik.getValue();
        }
        double stacja = Double.isNaN(suma) ? Double.NaN
                : kosztStacji(receptura.stacja(), wTrakcie);
        // Removed before caching so the set keeps holding only the current path.
        wTrakcie.remove(id);
        double wynik;
        if (Double.isNaN(stacja)) {
            wynik = Double.NaN;
        } else {
            double narzut = receptura.marza() == null
                    ? marza : receptura.marza();
            wynik = (suma + stacja + receptura.oplata()) * (1 + narzut)
                    / receptura.ile();
        }
        // NaN is cached too, so a failed recipe is not recomputed by later callers.
        wartosci.put(id, wynik);
        return wynik;
    }

    /** Koszt stacji: stala kwota albo czesc wartosci przedmiotu z doplata i paliwem. */
    private double kosztStacji(String nazwa, Set<String> wTrakcie) {
        // An unknown station name yields NaN. The station item and fuels go through licz with the
        // same path set, so cycles through them are caught as well.
        Stacja stacja = stacje.get(nazwa);
        if (stacja == null) {
            return Double.NaN;
        }
        if (stacja.przedmiot() == null) {
            return stacja.stala();
        }
        double wartosc = licz(stacja.przedmiot(), wTrakcie);
        if (Double.isNaN(wartosc)) {
            return Double.NaN;
        }
        // Example: station item value 50, procent 0.1, doplata 2 and fuel of value 4 at amount
        // 0.125 gives 5 + 2 + 0.5 = 7.5.
        double razem = wartosc * stacja.procent() + stacja.doplata();
        for (Map.Entry<String, Double> paliwo : stacja.paliwo().entrySet()) {
            double cenaPaliwa = licz(paliwo.getKey(), wTrakcie);
            if (Double.isNaN(cenaPaliwa)) {
                return Double.NaN;
            }
            razem += cenaPaliwa * paliwo.getValue();
        }
        return razem;
    }

    public static String pelneId(String id) {
        // null becomes an empty string, giving "minecraft:". " stone " becomes "minecraft:stone".
        // An id already containing a colon is kept trimmed but otherwise unchanged.
        String czysty = id == null ? "" : id.trim();
        return czysty.contains(":") ? czysty : "minecraft:" + czysty;
    }

    /**
     * Returns an empty map for null. Fuel amounts that are non-numeric or not above zero are
     * dropped.
     */
    private static Map<String, Double> paliwo(JsonObject json) {
        if (json == null) {
            return Map.of();
        }
        Map<String, Double> wynik = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> wpis : json.entrySet()) {
            try {
                double ile = wpis.getValue().getAsDouble();
                if (ile > 0) {
                    wynik.put(pelneId(wpis.getKey()), ile);
                }
            } catch (Exception ignorowany) {
                // Niepoprawna ilosc paliwa: pomijamy wpis.
            }
        }
        return Collections.unmodifiableMap(wynik);
    }

    /**
     * Returns an empty map for null. Non-integer or non-positive counts are dropped, and ids are
     * normalised.
     */
    private static Map<String, Integer> ilosci(JsonObject json) {
        if (json == null) {
            return Map.of();
        }
        Map<String, Integer> wynik = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> wpis : json.entrySet()) {
            try {
                int ile = wpis.getValue().getAsInt();
                if (ile > 0) {
                    wynik.put(pelneId(wpis.getKey()), ile);
                }
            } catch (Exception ignorowany) {
                // Niepoprawna ilosc skladnika: pomijamy wpis.
            }
        }
        return Collections.unmodifiableMap(wynik);
    }

    /**
     * Any conversion failure, such as a JSON null, an object or text, yields the default.
     */
    private static double liczba(JsonObject json, String klucz,
            double domyslna) {
        if (!json.has(klucz)) {
            return domyslna;
        }
        try {
            return json.get(klucz).getAsDouble();
        } catch (Exception wyjatek) {
            return domyslna;
        }
    }
}
