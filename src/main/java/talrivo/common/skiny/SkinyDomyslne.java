package talrivo.common.skiny;

import java.util.Locale;
import java.util.UUID;

/**
 * Indeksacja <b>domyślnych skinów Mojanga</b> — stałego katalogu: 9 postaci ×
 * 2 warianty sylwetki.
 *
 * <p>Postać jest przypisywana deterministycznie po UUID-cie ({@link #zUuid}),
 * więc każdy gracz ma własny, stały skin jeszcze zanim go wybierze.
 */
public final class SkinyDomyslne {

    /** 9 bazowych postaci Mojanga, w kolejności katalogu. */
    public static final String[] POSTACIE = {
            "alex", "ari", "efe", "kai", "makena", "noor", "steve", "sunny", "zuri"
    };

    /** Wszystkich skinów = postaci × sylwetki ({@link #POSTACIE} × {slim, wide}). */
    public static final int WSZYSTKICH = POSTACIE.length * 2;

    private SkinyDomyslne() {
    }

    /** Czy {@code indeks} to istniejący domyślny skin. */
    public static boolean poprawny(int indeks) {
        return indeks >= 0 && indeks < WSZYSTKICH;
    }

    /** Domyślny skin <b>przypisany do gracza</b> — deterministycznie po UUID-cie. */
    public static int zUuid(UUID uuid) {
        // floorMod keeps the result in 0..17 even when hashCode() is negative. The same UUID
        // always gives the same index.
        return Math.floorMod(uuid.hashCode(), WSZYSTKICH);
    }

    /** Indeks po postaci i sylwetce (porządek katalogu: najpierw {@code slim}). */
    public static int indeks(int postac, boolean waskie) {
        // Slim skins take 0..8 and wide skins 9..17. The character wraps, so indeks(10, true) = 1
        // and indeks(6, false) = 9 + 6 = 15.
        return (waskie ? 0 : POSTACIE.length) + Math.floorMod(postac, POSTACIE.length);
    }

    /** Postać (indeks w {@link #POSTACIE}) skina o danym indeksie. */
    public static int postac(int indeks) {
        // Works for both halves. For example, 15 gives 6 and 6 gives 6.
        return Math.floorMod(indeks, POSTACIE.length);
    }

    /** Czy domyślny skin {@code indeks} ma sylwetkę {@code slim} (wąską). */
    public static boolean waskie(int indeks) {
        return indeks < POSTACIE.length;
    }

    /** Ścieżka pliku skina, np. {@code slim/alex}. */
    public static String plik(int indeks) {
        // Example: plik(15) gives "wide/steve" and plik(0) gives "slim/alex".
        return (waskie(indeks) ? "slim/" : "wide/") + POSTACIE[postac(indeks)];
    }

    /**
     * Indeks skina po ścieżce pliku — funkcja odwrotna do {@link #plik}.
     * {@code -1}, gdy takiego skina nie ma.
     */
    public static int poPliku(String plik) {
        if (plik == null) {
            return -1;
        }
        for (int i = 0; i < WSZYSTKICH; i++) {
            // The input is trimmed and lower-cased before comparing, so " Slim/Alex " finds 0. The
            // scan checks all 18 paths.
            if (plik(i).equals(plik.strip().toLowerCase(Locale.ROOT))) {
                return i;
            }
        }
        return -1;
    }

    /** Nazwa postaci skina z wielkiej litery, np. {@code Alex}. */
    public static String nazwa(int indeks) {
        String postac = POSTACIE[postac(indeks)];
        // Every entry in POSTACIE is non-empty, so charAt(0) is always valid here.
        return Character.toUpperCase(postac.charAt(0)) + postac.substring(1);
    }
}
