package talrivo.client.chat;

import java.util.Map;

import talrivo.common.rangi.KoloryRang;

/**
 * Kolory rang na czacie. Kolory przysłane przez serwer mają pierwszeństwo nad wbudowaną
 * paletą z {@link talrivo.common.rangi.KoloryRang}.
 */
public final class RankColors {
    private RankColors() {}

    /** Kolor tekstu czatu. */
    public static final int TEXT = 0xFFD8D2CB;

    /** Kolory rang przysłane przez serwer. */
    private static volatile Map<String, Integer> zSerwera = Map.of();

    /** Ustawia kolory per nazwa rangi z serwera; null czyści. */
    public static void zSerwera(Map<String, Integer> kolory) {
        // The copy isolates later changes to the caller's map. The volatile field swaps in the
        // whole map at once.
        zSerwera = kolory == null ? Map.of() : Map.copyOf(kolory);
    }

    /** Kolor po nazwie rangi, z pełną alfą. */
    public static int of(String rank) {
        Integer zPliku = rank == null ? null : zSerwera.get(rank);
        // OR forces full alpha whatever the server value carries.
        if (zPliku != null) return 0xFF000000 | zPliku;
        return 0xFF000000 | KoloryRang.rgb(rank);
    }

    public static int rgb(String rank) {
        // Strips alpha, leaving 0xRRGGBB.
        return of(rank) & 0x00FFFFFF;
    }
}
