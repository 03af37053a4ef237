/*
 * Describes one mod release as a record and converts it to and from JSON. zJson validates every
 * field and returns empty on any problem, while doJson writes all five fields back,
 * pretty-printed.
 */
package talrivo.common.aktualizacje;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Locale;
import java.util.Optional;
import java.util.regex.Pattern;

/** Jedno wydanie moda — opis pliku jar w manifeście wersji. */
public record WydanieModa(int numer, String plik, String sha256, long rozmiar, String minecraft) {

    public static final String STRONA = "https://updates.example/mod/";

    public static final String PLIK_OPISU = "wersja.json";

    /** Nazwa pliku z najnowszym wydaniem. */
    public static final String NAJNOWSZY = "talrivo.jar";

    /**
     * Example: 12 gives talrivo-12.jar.
     */
    public static String plikWersji(int numer) {
        return "talrivo-" + numer + ".jar";
    }

    /** Największy dopuszczalny rozmiar pliku wydania (64 MiB). */
    public static final long MAKS_ROZMIAR = 64L * 1024 * 1024;

    /**
     * Names start with a letter or digit, contain no slash, and end in .jar, so they can be at
     * most 68 characters long.
     */
    private static final Pattern NAZWA =
            Pattern.compile("[A-Za-z0-9][A-Za-z0-9._-]{0,63}\\.jar");
    private static final Pattern SHA = Pattern.compile("[0-9a-f]{64}");

    /** Odczytuje wydanie z JSON; brakujące lub niepoprawne pola dają pusty wynik. */
    public static Optional<WydanieModa> zJson(String json) {
        try {
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            // A missing field makes get return null and the next call throw; the RuntimeException
            // catch turns that, like malformed or non-object JSON, into an empty result.
            int numer = o.get("numer").getAsInt();
            String plik = o.get("plik").getAsString();
            // Lowercased first, so an uppercase digest still passes the 64-hex-digit check.
            String sha = o.get("sha256").getAsString().toLowerCase(Locale.ROOT);
            long rozmiar = o.get("rozmiar").getAsLong();
            String mc = o.has("minecraft") ? o.get("minecraft").getAsString() : "";
            // Size must lie in 1..MAKS_ROZMIAR: 67108864 passes and 67108865 fails.
            if (numer <= 0 || !NAZWA.matcher(plik).matches() || !SHA.matcher(sha).matches()
                    || rozmiar <= 0 || rozmiar > MAKS_ROZMIAR) return Optional.empty();
            return Optional.of(new WydanieModa(numer, plik, sha, rozmiar, mc));
        } catch (RuntimeException zly) {
            return Optional.empty();
        }
    }

    public String doJson() {
        JsonObject o = new JsonObject();
        o.addProperty("numer", numer);
        o.addProperty("plik", plik);
        o.addProperty("sha256", sha256);
        o.addProperty("rozmiar", rozmiar);
        // Written even when empty, so a record read by zJson round-trips with the same fields.
        o.addProperty("minecraft", minecraft);
        return new GsonBuilder().setPrettyPrinting().create().toJson(o);
    }
}
