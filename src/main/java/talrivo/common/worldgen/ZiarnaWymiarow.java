/*
 * Keeps an immutable map from dimension name to world seed, where zero means "no explicit seed"
 * and is never stored. The constructor is the single filter: it drops null or blank names and null
 * or zero seeds and trims names, and both z() and zJson() build through it. zJson() and doJson()
 * convert to and from a flat JSON object. parsuj() turns user text into a seed, and losowe() draws
 * a random nonzero one.
 */
package talrivo.common.worldgen;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.Map;
import java.util.OptionalLong;
import java.util.Random;
import java.util.TreeMap;

/**
 * Niezależne ziarno świata na wymiar. Zero oznacza brak jawnego ziarna.
 */
public final class ZiarnaWymiarow {

    /**
     * Unmodifiable; keys are trimmed and non-blank, values are never null or zero.
     */
    private final Map<String, Long> ziarna;

    public ZiarnaWymiarow(Map<String, Long> ziarna) {
        // Names that differ only in surrounding whitespace collapse to one key, and the later
        // entry in the source map's iteration order wins.
        Map<String, Long> kopia = new TreeMap<>();
        ziarna.forEach((wymiar, ziarno) -> {
            if (wymiar != null && !wymiar.isBlank() && ziarno != null && ziarno != 0L) {
                kopia.put(wymiar.trim(), ziarno);
            }
        });
        // Map.copyOf makes the result unmodifiable, so mapa() can return it without copying.
        this.ziarna = Map.copyOf(kopia);
    }

    public static ZiarnaWymiarow puste() {
        return new ZiarnaWymiarow(Map.of());
    }

    /** Jawne ziarno dla wymiaru albo pusty wynik, gdy go nie ustawiono. */
    public OptionalLong dla(String wymiar) {
        // Trims like the constructor, so " minecraft:overworld " finds the same entry as
        // "minecraft:overworld".
        Long ziarno = wymiar == null ? null : ziarna.get(wymiar.trim());
        return ziarno == null ? OptionalLong.empty() : OptionalLong.of(ziarno);
    }

    /**
     * Returns a new instance and leaves this one unchanged; wymiar must not be null because it is
     * trimmed before any check.
     */
    public ZiarnaWymiarow z(String wymiar, long ziarno) {
        Map<String, Long> kopia = new TreeMap<>(ziarna);
        if (ziarno == 0L) {
            // A zero seed removes the entry instead of storing it, keeping the zero-means-absent
            // rule.
            kopia.remove(wymiar.trim());
        } else {
            kopia.put(wymiar.trim(), ziarno);
        }
        // Going through the constructor drops a blank name that put() may have just added.
        return new ZiarnaWymiarow(kopia);
    }

    public Map<String, Long> mapa() {
        return ziarna;
    }

    /** Z JSON-a: {"minecraft:overworld": 12345, ...}. */
    public static ZiarnaWymiarow zJson(String tekst) {
        if (tekst == null || tekst.isBlank()) {
            return puste();
        }
        JsonElement korzen;
        try {
            korzen = JsonParser.parseString(tekst);
        } catch (JsonSyntaxException wyjatek) {
            return puste();
        }
        // A root that is an array or a primitive is also treated as empty.
        if (korzen == null || !korzen.isJsonObject()) {
            return puste();
        }
        Map<String, Long> wynik = new TreeMap<>();
        for (Map.Entry<String, JsonElement> wpis : korzen.getAsJsonObject().entrySet()) {
            JsonElement wartosc = wpis.getValue();
            // Nested objects, arrays and JSON null are skipped.
            if (wartosc == null || !wartosc.isJsonPrimitive()) {
                continue;
            }
            try {
                // Numbers are read directly and strings are parsed after trimming, so {"a":"42"}
                // gives 42; {"a":true} throws NumberFormatException and only that entry is lost.
                // Zero values pass here but the constructor drops them.
                wynik.put(wpis.getKey(), wartosc.getAsJsonPrimitive().isNumber()
                        ? wartosc.getAsLong() : Long.parseLong(wartosc.getAsString().trim()));
            } catch (NumberFormatException | UnsupportedOperationException ignorowane) {
                // zepsuta pozycja nie psuje reszty mapy
            }
        }
        return new ZiarnaWymiarow(wynik);
    }

    public String doJson() {
        JsonObject korzen = new JsonObject();
        // Each Long is added as a numeric property, so zJson() can read the output back.
        ziarna.forEach(korzen::addProperty);
        return korzen.toString();
    }

    /**
     * Liczba staje się ziarnem dokładnie; inny tekst daje swój hashCode,
     * więc ten sam tekst daje to samo ziarno.
     */
    public static OptionalLong parsuj(String tekst) {
        if (tekst == null || tekst.isBlank()) {
            return OptionalLong.empty();
        }
        String czysty = tekst.trim();
        try {
            // Numeric text becomes the seed exactly, for example "-7" gives -7. Any other text
            // gives its int hashCode widened to long, and because the text is trimmed first, "
            // abc" and "abc" give the same seed.
            return OptionalLong.of(Long.parseLong(czysty));
        } catch (NumberFormatException ignorowane) {
            return OptionalLong.of(czysty.hashCode());
        }
    }

    /** Losowe niezerowe ziarno; zero oznacza brak ziarna. */
    public static long losowe(Random los) {
        long ziarno;
        // Redraws on zero so the result can never be mistaken for "no seed".
        do {
            ziarno = los.nextLong();
        } while (ziarno == 0L);
        return ziarno;
    }
}
