package talrivo.common.kasyno;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Co siedzi pod zdrapką. Dziewięć pól; wygrywają trzy takie same symbole,
 * gdziekolwiek leżą. Dwa takie same bez trzeciego to nie wygrana.
 */
public final class UkladZdrapki {

    public static final int POL = 9;          // 3 x 3
    public static final int TROJKA = 3;       // ile takich samych wygrywa
    /**
     * Without a winning symbol, 9 fields at most 2 per symbol need at least 5 symbols. Fewer would
     * leave the pool of free symbols empty.
     */
    public static final int MIN_SYMBOLI = 5;  // najmniej różnych symboli

    private UkladZdrapki() {}

    /**
     * Wszystkie dziewięć pól. {@code wygrana} to symbol z trzema kopiami albo
     * liczba ujemna, gdy zdrapka nic nie daje. Pozostałe symbole występują
     * najwyżej dwa razy, żeby nie zrobiły przypadkowej wygranej.
     */
    public static int[] uloz(int wygrana, int symboli, Random los) {
        if (symboli < MIN_SYMBOLI) {
            throw new IllegalArgumentException("zdrapka potrzebuje co najmniej " + MIN_SYMBOLI + " symboli, jest " + symboli);
        }
        // A negative wygrana means no win and passes this check.
        if (wygrana >= symboli) {
            throw new IllegalArgumentException("nie ma symbolu " + wygrana);
        }

        // losowa kolejność pól
        List<Integer> miejsca = new ArrayList<>();
        for (int i = 0; i < POL; i++) miejsca.add(i);
        // Shuffling the field indices lets the winning trio land anywhere.
        Collections.shuffle(miejsca, los);

        int[] pola = new int[POL];
        int[] ile = new int[symboli];
        int k = 0;

        if (wygrana >= 0) {
            // The first three shuffled slots take the winning symbol.
            for (; k < TROJKA; k++) pola[miejsca.get(k)] = wygrana;
            ile[wygrana] = TROJKA;
        }
        // reszta to pudła, ale takie, co nie robią cudzej wygranej
        for (List<Integer> wolne = new ArrayList<>(); k < POL; k++) {
            wolne.clear();
            for (int s = 0; s < symboli; s++) {
                // Other symbols are capped at TROJKA - 1 = 2. The winner is excluded so it stays
                // at exactly three.
                if (s != wygrana && ile[s] < TROJKA - 1) wolne.add(s);
            }
            // This is never empty while symboli >= MIN_SYMBOLI.
            int s = wolne.get(los.nextInt(wolne.size()));
            pola[miejsca.get(k)] = s;
            ile[s]++;
        }
        return pola;
    }

    /**
     * Indeksy pierwszych trzech pól z tym samym symbolem, pusta tablica, gdy
     * takich nie ma.
     */
    public static int[] trojka(int[] pola) {
        for (int i = 0; i < pola.length; i++) {
            int ile = 0;
            int[] gdzie = new int[TROJKA];
            for (int j = 0; j < pola.length; j++) {
                if (pola[j] == pola[i]) {
                    // Only the first three positions are stored, but counting goes on past them.
                    if (ile < TROJKA) gdzie[ile] = j;
                    ile++;
                }
            }
            // Returns the trio of the lowest-indexed symbol that reaches three.
            if (ile >= TROJKA) return gdzie;
        }
        return new int[0];
    }
}
