/*
 * Models a single-zero roulette table as stateless static helpers. A bet is a Zaklad record that
 * poprawny validates, and losuj draws a number. trafia decides whether a bet covers that number,
 * and wyplata turns hits into amounts that include the stake. koduj and dekoduj convert a bet list
 * to and from "typ:wartosc:kwota" entries joined by ';'. dekoduj drops any entry that fails
 * parsing or validation. Colours come from a 37-slot table filled once in the static initializer.
 */
package talrivo.common.kasyno;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Europejska ruletka: 0–36, jedno zero. Czyste funkcje, bez stanu.
 */
public final class Ruletka {

    /**
     * These strings are both the switch keys and the text written by koduj, so changing a value
     * changes the encoded format.
     */
    public static final String LICZBA      = "liczba";
    /**
     * The trailing underscore keeps this name apart from the private CZERWONE colour table below.
     */
    public static final String CZERWONE_   = "czerwone";
    public static final String CZARNE      = "czarne";
    public static final String PARZYSTE    = "parzyste";
    public static final String NIEPARZYSTE = "nieparzyste";
    public static final String NISKIE      = "niskie";     // 1–18
    public static final String WYSOKIE     = "wysokie";    // 19–36
    public static final String TUZIN       = "tuzin";

    /**
     * poprawny rejects any type not listed here, so a new type must be added both here and to each
     * switch.
     */
    public static final List<String> TYPY =
        List.of(LICZBA, CZERWONE_, CZARNE, PARZYSTE, NIEPARZYSTE, NISKIE, WYSOKIE, TUZIN);

    /** Kolejność liczb na kole, zaczynając od zera. */
    public static final int[] KOLO = {
        0,32,15,19, 4,21, 2,25,17,34, 6,27,13,36,
        11,30, 8,23,10, 5,24,16,33, 1,20,14,31,
        9,22,18,29, 7,28,12,35, 3,26,
    };

    /**
     * Indexed by the number itself. Slot 0 stays false, and czerwone and czarne also exclude 0, so
     * zero has no colour.
     */
    private static final boolean[] CZERWONE = new boolean[37];
    static {
        for (int n : new int[] {1,3,5,7,9,12,14,16,18,19,21,23,25,27,30,32,34,36}) {
            CZERWONE[n] = true;
        }
    }

    /** Zakład: typ, wartość (liczba albo numer tuzina) i kwota. */
    public record Zaklad(String typ, int wartosc, long kwota) {

        /**
         * Examples: ("tuzin", 2, 50) is valid, ("liczba", 0, 10) is valid, ("czerwone", 5, 50) is
         * not, and any bet with kwota 0 is not.
         */
        public boolean poprawny() {
            if (!TYPY.contains(typ) || kwota <= 0) return false;
            return switch (typ) {
                case LICZBA -> wartosc >= 0 && wartosc <= 36;
                case TUZIN  -> wartosc >= 1 && wartosc <= 3;
                // Only listed types reach this switch, so this arm covers the six outside bets,
                // which must carry 0.
                default     -> wartosc == 0;   // reszta ignoruje, ale niech nie udaje
            };
        }

        /** "Czerwone", "Tuzin 2 (13–24)". */
        public String opis() {
            return switch (typ) {
                case LICZBA      -> String.valueOf(wartosc);
                case CZERWONE_   -> "Czerwone";
                case CZARNE      -> "Czarne";
                case PARZYSTE    -> "Parzyste";
                case NIEPARZYSTE -> "Nieparzyste";
                case NISKIE      -> "1–18";
                case WYSOKIE     -> "19–36";
                // The range is derived from the dozen number: wartosc 2 gives 13–24, and 3 gives
                // 25–36.
                case TUZIN       -> "Tuzin " + wartosc + " (" + (wartosc * 12 - 11) + "–" + (wartosc * 12) + ")";
                default          -> typ;
            };
        }

        /**
         * Razy stawka, <em>ze</em> stawką w środku. Liczba płaci 36, tuzin 3,
         * reszta 2.
         */
        public int mnoznik() {
            // The stake is included, so 10 on a winning number returns 360, a net gain of 350.
            return switch (typ) {
                case LICZBA -> 36;
                case TUZIN  -> 3;
                default     -> 2;
            };
        }
    }

    private Ruletka() {}

    /**
     * The range check comes before indexing, so numbers outside 1–36 return false instead of
     * throwing.
     */
    public static boolean czerwone(int n) { return n >= 1 && n <= 36 && CZERWONE[n]; }
    public static boolean czarne(int n)    { return n >= 1 && n <= 36 && !CZERWONE[n]; }

    /** Pozycja liczby na kole; 0, gdy jej tam nie ma. */
    public static int miejsceNaKole(int liczba) {
        // This is a linear scan of 37 entries. A number that is absent yields 0, the same position
        // zero has.
        for (int i = 0; i < KOLO.length; i++) if (KOLO[i] == liczba) return i;
        return 0;
    }

    /**
     * Draws uniformly from 0–36 inclusive, one value per pocket.
     */
    public static int losuj(Random los) { return los.nextInt(37); }

    /** Czy zakład grał na {@code liczba}. */
    public static boolean trafia(Zaklad z, int liczba) {
        return switch (z.typ()) {
            case LICZBA      -> z.wartosc() == liczba;
            case CZERWONE_   -> czerwone(liczba);
            case CZARNE      -> czarne(liczba);
            // Zero is excluded explicitly because 0 % 2 == 0. The odd case needs no check, since 0
            // % 2 is 0.
            case PARZYSTE    -> liczba != 0 && liczba % 2 == 0;
            case NIEPARZYSTE -> liczba % 2 == 1;
            case NISKIE      -> liczba >= 1 && liczba <= 18;
            case WYSOKIE     -> liczba >= 19;
            // The dozen is computed as (n-1)/12 + 1: 12 gives 1, 13 gives 2, and 36 gives 3. Zero
            // needs its own test because (0-1)/12 truncates to 0 in Java and would give dozen 1.
            case TUZIN       -> liczba != 0 && ((liczba - 1) / 12) + 1 == z.wartosc();
            default          -> false;
        };
    }

    /** Wygrana razem ze stawką; 0, jeżeli przegrany. */
    public static long wyplata(Zaklad z, int liczba) {
        // kwota is a long, so the product is computed in long.
        return trafia(z, liczba) ? z.kwota() * z.mnoznik() : 0;
    }

    /** Wygrana ze wszystkiego, co stoi na stole naraz. */
    public static long wyplata(List<Zaklad> zaklady, int liczba) {
        long suma = 0;
        // An empty list gives 0. Subtracting suma of the same list gives the net result of a spin.
        for (Zaklad z : zaklady) suma += wyplata(z, liczba);
        return suma;
    }

    public static long suma(List<Zaklad> zaklady) {
        long s = 0;
        for (Zaklad z : zaklady) s += z.kwota();
        return s;
    }

    // ------------------------------------------------------------ kodowanie
    // typ:wartosc:kwota, przez średnik.

    public static String koduj(List<Zaklad> zaklady) {
        StringBuilder s = new StringBuilder();
        for (Zaklad z : zaklady) {
            // The separator goes only between entries, so an empty list encodes as "", which
            // dekoduj turns back into an empty list.
            if (!s.isEmpty()) s.append(';');
            s.append(z.typ()).append(':').append(z.wartosc()).append(':').append(z.kwota());
        }
        return s.toString();
    }

    /** Odwraca {@link #koduj}. Wpisy zepsute albo niepoprawne w znaczeniu
     *  {@link Zaklad#poprawny()} są pomijane. */
    public static List<Zaklad> dekoduj(String s) {
        List<Zaklad> wynik = new ArrayList<>();
        if (s == null || s.isBlank()) return wynik;
        for (String czesc : s.split(";")) {
            String[] part = czesc.split(":");
            // Entries with the wrong field count are skipped, e.g. "czerwone:0" or an empty piece
            // from ";;".
            if (part.length != 3) continue;
            Zaklad z;
            try {
                z = new Zaklad(part[0], Integer.parseInt(part[1]), Long.parseLong(part[2]));
            } catch (NumberFormatException zle) {
                continue;
            }
            // Validation runs after parsing, so unknown types, out-of-range values and
            // non-positive amounts are silently dropped rather than thrown.
            if (z.poprawny()) wynik.add(z);
        }
        return wynik;
    }
}
