package talrivo.client.chat;

/**
 * Matematyka przewijania czatu — czysta, bez Minecrafta, do testów.
 */
public final class PrzewijanieCzatu {
    private PrzewijanieCzatu() {}

    /**
     * Największa liczba wierszy do pominięcia od dołu, przy której widok nie zostaje pusty u góry.
     *
     * @param wysokosci wysokość każdego wiersza w pikselach
     */
    public static int maks(int[] wysokosci, int dostepne) {
        return doWiersza(wysokosci, 0, dostepne);
    }

    /**
     * Liczba wierszy do pominięcia od dołu, tak żeby widok zaczynał się od {@code wiersz}
     * (albo niżej, gdy od niego do końca wszystko się mieści).
     */
    public static int doWiersza(int[] wysokosci, int wiersz, int dostepne) {
        // Rows are indexed from the top; the result counts rows skipped from the bottom.
        int koniec = Math.max(0, wiersz);
        for (int zajete = 0; koniec < wysokosci.length; koniec++) {
            if (zajete + wysokosci[koniec] > dostepne) break;
            zajete += wysokosci[koniec];
        }
        // At least wiersz+1 rows stay above the cut, so wiersz is shown even if it is taller than
        // the field. Heights {10,10,10,10}, 25 px, wiersz 1: rows 1–2 fit, koniec=3, result 1.
        return Math.max(0, wysokosci.length - Math.max(Math.max(0, wiersz) + 1, koniec)); // wiersz zawsze w widoku
    }

    /**
     * Czy wiersze {@code pierwszy}..{@code ostatni} mieszczą się w polu przy
     * {@code pominiete} wierszach pominiętych od dołu.
     */
    public static boolean widoczny(int[] wysokosci, int pierwszy, int ostatni, int dostepne, int pominiete) {
        // koniec is the exclusive index just past the bottom visible row.
        int koniec = Math.max(0, wysokosci.length - pominiete);
        if (ostatni >= koniec) return false;
        int poczatek = koniec;
        // Walks up from the bottom, adding rows while they fit.
        for (int zajete = 0; poczatek > 0; poczatek--) {
            if (zajete + wysokosci[poczatek - 1] > dostepne) break;
            zajete += wysokosci[poczatek - 1];
        }
        return pierwszy >= poczatek;
    }

    /**
     * Przesunięcie po dojściu nowych wierszy: zero, gdy widok był na dole i wiersze dalej widać;
     * inaczej poprawione o wiersze, które przybyły pod {@code ostatni}.
     */
    public static int poNowychWierszach(int[] wysokosci, int pierwszy, int ostatni, int dostepne,
            int pominiete, int podBylo) {
        // A view pinned to the bottom stays pinned while the tracked rows remain visible.
        if (pominiete == 0 && widoczny(wysokosci, pierwszy, ostatni, dostepne, 0)) return 0;
        // pod − podBylo rows arrived below. Adding them to the skip keeps the same rows on screen:
        // skip 2, podBylo 5, pod 8 → 5.
        int pod = wysokosci.length - 1 - ostatni;   // ile jeszcze chowa się POD moim wierszem
        // The result is clamped to the range where the view isn't empty at the top.
        return Math.clamp(pominiete + pod - podBylo, 0, maks(wysokosci, dostepne));
    }
}
