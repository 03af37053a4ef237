/*
 * Reads a disconnect reason as an entry result. The reason must start with the [TALRIVO] marker
 * followed by a JSON object whose kind is "wejscie"; any other reason yields an empty Optional.
 */
package talrivo.client.gateway;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Locale;
import java.util.Optional;

/** Pakiet protokołu {@code {"kind":"wejscie"}} odczytany z powodu rozłączenia. */
public record WejsciePayload(Rodzaj rodzaj, String tytul, String powod, long zaMs, String link) {

    public enum Rodzaj { PONOW, KONIEC, WYGASL, KOLEJKA, WYBOR }

    /** Zwraca pakiet, jeśli {@code powodRozlaczenia} niesie nasz format {@code [TALRIVO]}. */
    public static Optional<WejsciePayload> parse(String powodRozlaczenia) {
        // A null reason or one without the marker is an ordinary disconnect.
        if (powodRozlaczenia == null || !powodRozlaczenia.startsWith("[TALRIVO]")) {
            return Optional.empty();
        }
        try {
            JsonObject json = JsonParser.parseString(
                    powodRozlaczenia.substring("[TALRIVO]".length()).trim()).getAsJsonObject();
            if (!"wejscie".equals(tekst(json, "kind"))) {
                return Optional.empty();
            }
            // The value is upper-cased before valueOf, so "kolejka" maps to KOLEJKA. A missing or
            // unknown value throws, and the payload is rejected.
            Rodzaj rodzaj = Rodzaj.valueOf(tekst(json, "wynik").toUpperCase(Locale.ROOT));
            // Defaults to 0 when the field is absent or not a primitive. Negative values are
            // clamped below, so -500 becomes 0.
            long zaMs = json.has("za_ms") && json.get("za_ms").isJsonPrimitive()
                    ? json.get("za_ms").getAsLong() : 0L;
            return Optional.of(new WejsciePayload(rodzaj, tekst(json, "tytul"), tekst(json, "powod"),
                    Math.max(0L, zaMs), tekst(json, "link")));
        } catch (RuntimeException zlyLadunek) {
            // Malformed JSON, a non-object, a non-numeric za_ms or a bad wynik all reject the
            // whole payload.
            return Optional.empty();
        }
    }

    private static String tekst(JsonObject json, String klucz) {
        // Missing or non-primitive fields read as an empty string.
        return json.has(klucz) && json.get(klucz).isJsonPrimitive() ? json.get(klucz).getAsString() : "";
    }
}
