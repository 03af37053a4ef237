package talrivo.client.rangi;

import java.util.LinkedHashMap;
import java.util.Map;

import talrivo.client.chat.RankColors;
import talrivo.common.network.rangi.RangiPayload;

/**
 * Cache rang po stronie klienta, zasilany snapshotem {@link RangiPayload} z serwera.
 */
public final class Rangi {

    private static volatile Map<String, RangiPayload.Wpis> rangi = Map.of();

    private Rangi() {
    }

    /** Przyjmuje snapshot; nadpisuje cały cache i przekazuje kolory rang do czatu. */
    public static void przyjmij(final RangiPayload payload) {
        // Insertion order is kept for the colours passed to chat. A repeated key keeps its last
        // entry.
        final Map<String, RangiPayload.Wpis> nowe = new LinkedHashMap<>();
        final Map<String, Integer> kolory = new LinkedHashMap<>();
        for (final var wpis : payload.rangi()) {
            nowe.put(wpis.klucz(), wpis);
            kolory.put(wpis.klucz(), wpis.kolor());
        }
        // Map.copyOf does not keep insertion order, and neither does the cache.
        rangi = Map.copyOf(nowe);
        // Kolory rang z serwera dla czatu.
        RankColors.zSerwera(kolory);
    }

    /** Czyści cache. */
    public static void wyczysc() {
        rangi = Map.of();
    }

    /** Nazwa rangi o podanym kluczu; {@code ""}, gdy brak. */
    public static String nazwa(final String klucz) {
        final RangiPayload.Wpis wpis = klucz == null ? null : rangi.get(klucz);
        return wpis == null ? "" : wpis.nazwa();
    }

    /** Czy snapshot rang został już przyjęty z serwera. */
    public static boolean znane() {
        // An empty snapshot from the server also counts as not known.
        return !rangi.isEmpty();
    }
}
