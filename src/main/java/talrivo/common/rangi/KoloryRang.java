package talrivo.common.rangi;

import java.util.Map;

public final class KoloryRang {
    /** Kolor, gdy ranga nie ma własnego. */
    public static final int DOMYSLNY = 0xD8D2CB;
    public static final int WEJSCIE = 0x63D27F;
    public static final int WYJSCIE = 0xFF7A7C;
    public static final int KROL = 0xFFC83D;

    /**
     * Keys are lower case and lookups are case-sensitive, so "VIP" falls back to DOMYSLNY.
     */
    private static final Map<String, Integer> KOLORY = Map.of(
            "gracz", 0xA78BFA,
            "vip", 0xFFD37A,
            "chatmod", 0x38BDF8,
            "moderator", 0x5EEAD4,
            "admin", 0xFF7A7C
    );

    private KoloryRang() {
    }

    /** Zwraca kolor ({@code 0xRRGGBB}) albo {@link #DOMYSLNY}, gdy podano nieznaną rangę. */
    public static int rgb(String ranga) {
        // Null is swapped for "" because a Map.of map throws on a null key lookup.
        return KOLORY.getOrDefault(ranga == null ? "" : ranga, DOMYSLNY);
    }

    /** Czy ranga ma przypisany własny kolor. */
    public static boolean znana(String ranga) {
        // The null test must come first, for the same Map.of reason.
        return ranga != null && KOLORY.containsKey(ranga);
    }
}
